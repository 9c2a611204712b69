package com.awpanda.utils;

import android.app.Activity;

/**
 * Keeps the game's main activity, as GameSDK.init hands it.
 */
public class ActivityUtils {
	private static Activity mainActivity = null;

	/**
	 * A later call replaces the kept activity; null is stored as given.
	 */
	public static void setMainActivity(Activity activity) {
		mainActivity = activity;
	}
}
