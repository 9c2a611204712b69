package com.bridetra.platform.single.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's saved values, kept in the app's private shared preferences.
 */
public class SharedUtil {
    private final SharedPreferences preferences;

    private SharedUtil(Context context) {
        // Tests read "bridetra_sdk" directly, so renaming it breaks GameSDKTest.savedOrderId.
        preferences = context.getApplicationContext().getSharedPreferences("bridetra_sdk", Context.MODE_PRIVATE);
    }

    /**
     * The framework keeps one SharedPreferences a name, so a new helper each call costs little.
     */
    public static SharedUtil getInstance(Context context) {
        return new SharedUtil(context);
    }

    public void saveString(String key, String value) {
        // apply writes to disk in the background, and readers see the value at once.
        preferences.edit().putString(key, value).apply();
    }
}
