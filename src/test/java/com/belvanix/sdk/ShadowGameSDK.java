package com.belvanix.sdk;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Plays the engine's side of GameSDK's native calls: each call is logged under the tag "engine".
 */
@Implements(GameSDK.class)
public class ShadowGameSDK {
	@Implementation
	protected static void SDKLoginSuccess(String loginName, String openId, String sdkUserId,
			String sdkAccountName, String token) {
		// GameSDKTest's regular expression parses this exact quoted, comma-separated form.
		Log.i("engine", "SDKLoginSuccess(\"" + loginName + "\", \"" + openId + "\", \"" + sdkUserId
				+ "\", \"" + sdkAccountName + "\", \"" + token + "\")");
	}
}
