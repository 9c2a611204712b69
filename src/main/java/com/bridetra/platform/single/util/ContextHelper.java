/*
 * Keeps one application context for the process. The first getInstance call fixes it, and later
 * calls ignore the context they pass.
 */
package com.bridetra.platform.single.util;

import android.content.Context;

/**
 * Holds the application context for the SDK's helpers.
 */
public class ContextHelper {
    private static ContextHelper instance = null;
    private final Context context;

    private ContextHelper(Context context) {
        // Keeping the application context rather than the caller's context means an activity is
        // not held after it ends.
        this.context = context.getApplicationContext();
    }

    public static synchronized ContextHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ContextHelper(context);
        }
        return instance;
    }
}
