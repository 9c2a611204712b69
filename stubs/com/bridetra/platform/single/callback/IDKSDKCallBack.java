/* Stand-in for the platform SDK's callback (see DKPlatform): every answer is a JSON text. */
package com.bridetra.platform.single.callback;

public interface IDKSDKCallBack {
	void onResponse(String paramString);
}
