/*
 * Runs on the GL thread. It passes bduid as both openId and sdkUserId to the native
 * SDKLoginSuccess, with empty strings for the other fields.
 */
package com.belvanix.sdk;

class LoginSuccessRunnable implements Runnable {

    final LoginCallback outer;
    private final String bduid;

    LoginSuccessRunnable(LoginCallback outer, String bduid
            ) {
        this.outer = outer;
        this.bduid = bduid;
    }

    @Override
    public void run() {
        GameSDK.SDKLoginSuccess("", bduid, bduid,
                "", "");

    }
}
