package com.bridetra.platform.single.util;

import java.util.UUID;

public class SessionUtil {
    /**
     * A new random id each call.
     */
    public static String createSessionId() {
        // Gives 36 characters: 32 hex digits in dash-separated groups.
        return UUID.randomUUID().toString();
    }
}
