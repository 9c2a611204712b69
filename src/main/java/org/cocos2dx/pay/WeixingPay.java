package org.cocos2dx.pay;

import android.app.Activity;

/**
 * WeChat pay bridge; keeps the activity GameSDK.init hands it.
 */
public class WeixingPay {
	private static Activity activity = null;

	/**
	 * Only init writes this; a later init replaces the kept activity.
	 */
	public static void init(Activity paramActivity) {
		activity = paramActivity;
	}
}
