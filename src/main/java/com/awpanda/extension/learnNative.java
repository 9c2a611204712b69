package com.awpanda.extension;

import android.app.Activity;

/**
 * Native helper bridge; keeps the activity GameSDK.init hands it.
 */
public class learnNative {
	/**
	 * Only init writes this; a later init replaces the kept activity.
	 */
	private static Activity activity = null;

	public static void init(Activity paramActivity) {
		activity = paramActivity;
	}
}
