package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;

import com.belvanix.sdk.GameSDK;

import org.cocos2dx.extension.ShareUtilExtension;
import org.cocos2dx.extension.umengEX;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: sets the SDK bridges going and hands them its lifecycle.
 */
public class AppActivity extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before SDKInit. SDKPay below reaches this activity only through
		// GameSDK.appActivity, which AppActivityTest expects to be set here.
		GameSDK.init(this);
		GameSDK.SDKInit();
		umengEX.init(this);
		// -1: the launcher icon is the share picture.
		ShareUtilExtension.init(this, -1);
	}

	/**
	 * Called by GameSDK once an order is parsed; the platform's pay centre opens on the UI thread.
	 */
	public static void SDKPay() {
		// Static, so it has no activity of its own and relies on onCreate having run. The pay
		// centre must open on the UI thread, whatever thread calls this.
		GameSDK.appActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GameSDK.SDKPay();
			}
		});
	}

	@Override
	protected void onStart() {
		// Each lifecycle method runs the framework's step first and then forwards it to GameSDK.
		super.onStart();
		GameSDK.SDKOnStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		GameSDK.SDKOnRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		GameSDK.SDKOnResume();
		umengEX.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// AppActivityTest checks that pausing reaches the platform's statistics.
		GameSDK.SDKOnPause();
		umengEX.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		GameSDK.SDKOnStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GameSDK.SDKOnDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		GameSDK.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		GameSDK.SDKOnActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		GameSDK.SDKOnNewIntent(intent);
	}
}
