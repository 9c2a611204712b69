package com.bridetra.platform.single.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's saved values, kept in the app's private shared preferences.
 */
public class SharedUtil {
    private static SharedUtil instance = null;
    private final SharedPreferences preferences;

    private SharedUtil(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("bridetra_sdk", Context.MODE_PRIVATE);
    }

    public static synchronized SharedUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SharedUtil(context);
        }
        return instance;
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
