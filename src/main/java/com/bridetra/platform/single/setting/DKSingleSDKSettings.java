package com.bridetra.platform.single.setting;

/**
 * Static and shared by the whole process, so a change reaches every later send.
 */
public class DKSingleSDKSettings {
    /**
     * The channel the game is published through, written at the end of the SMS body.
     */
    public static String SDK_CHANNELID = "0";
}
