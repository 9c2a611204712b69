package com.belvanix.sdk;

import android.app.Activity;

/**
 * Alipay recharge bridge; keeps the activity GameSDK.init hands it.
 */
public class AlipayRecharge {
	private static Activity activity = null;

	/**
	 * Only init writes this; a later init replaces the kept activity.
	 */
	public static void init(Activity paramActivity) {
		activity = paramActivity;
	}
}
