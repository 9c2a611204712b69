/*
 * Builds AppActivity through its lifecycle and checks three things: that onCreate handed the
 * activity to GameSDK, that the platform init answered 5001 and bggameInit reported success, and
 * that onPause reaches the platform's statistics pause.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvanix.sdk.GameSDK;
import com.belvanix.sdk.Logs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	@Test
	public void startInitsThePlatformAndAdsAndPauseReachesThePlatform() {
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
		assertEquals(controller.get(), GameSDK.appActivity);
		assertTrue(Logs.has("sdk", "初始化成功,返回码是:5001"));
		assertTrue(Logs.has("GameMainActivity", "bggameInit success"));

		// pause runs onPause, which passes through GameSDK.SDKOnPause to DKPlatform.
		controller.pause();
		assertTrue(Logs.has("DKPlatform", "pauseBaiduMobileStatistic"));
	}
}
