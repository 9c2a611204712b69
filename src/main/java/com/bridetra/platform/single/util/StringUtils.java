package com.bridetra.platform.single.util;

public class StringUtils {
    /**
     * The text to write for a value: the value itself, or "" when it is null.
     */
    public static String isValid(String value) {
        // Never returns null, so callers can concatenate the result directly.
        return value == null ? "" : value;
    }
}
