package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvanix.sdk.GameSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	static boolean logged(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void startInitsThePlatformAndAdsAndPauseReachesThePlatform() {
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
		assertEquals(controller.get(), GameSDK.appActivity);
		assertTrue(logged("sdk", "初始化成功,返回码是:5001"));
		assertTrue(logged("GameMainActivity", "bggameInit success"));

		controller.pause();
		assertTrue(logged("DKPlatform", "pauseBaiduMobileStatistic"));
	}
}
