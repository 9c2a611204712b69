package com.bridetra.platform.single.util;

import android.util.Log;

/**
 * Writes the SDK's messages to the Android log under the name it is got with.
 */
public class SdkLogger {
    private final String tag;

    private SdkLogger(String tag) {
        this.tag = tag;
    }

    /**
     * Gives a new logger on each call. The name becomes the Android log tag, at debug level.
     */
    public static SdkLogger getLogger(String name) {
        return new SdkLogger(name);
    }

    public void log(String text) {
        Log.d(tag, text);
    }
}
