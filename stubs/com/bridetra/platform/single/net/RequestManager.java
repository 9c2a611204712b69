/*
 * Stand-in for the order server's client. There is no order server here, so nothing is sent:
 * every request fails, answered off the caller's thread as a network reply would be.
 */
package com.bridetra.platform.single.net;

import android.util.Log;

public class RequestManager {
	private static RequestManager sInstance = null;

	public static synchronized RequestManager getInstance() {
		if (sInstance == null) {
			sInstance = new RequestManager();
		}
		return sInstance;
	}

	public void request(final String url, final int job, String param, final HttpCallback callback) {
		Log.d("RequestManager", "not sent, no order server here: " + url + " " + param);
		new Thread() {
			@Override
			public void run() {
				callback.onFailure(0, -1, job, "no order server: " + url);
			}
		}.start();
	}
}
