package com.bridetra.platform.single.config;

public class SdkConfig {
    private static SdkConfig instance = null;
    /**
     * The SMS text is sent twice unless this is turned off.
     */
    private boolean multiSendEnabled = true;

    /**
     * Synchronized, so two threads asking at once still share one config.
     */
    public static synchronized SdkConfig getInstance() {
        if (instance == null) {
            instance = new SdkConfig();
        }
        return instance;
    }

    public boolean isMultiSendEnabled() {
        return multiSendEnabled;
    }
}
