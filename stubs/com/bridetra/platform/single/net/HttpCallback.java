/* Stand-in for the order server's client callback (see RequestManager). */
package com.bridetra.platform.single.net;

import com.bridetra.platform.single.net.data.ResponseData;

public interface HttpCallback {
	enum RequestStatus {
	}

	void onResult(int job, ResponseData result, int extra);

	void onFailure(int httpType, int statusCode, int job, String msg);

	void onStatus(RequestStatus status, int errorType);

	void onTick(long millisUntilFinished, long complete, int job);
}
