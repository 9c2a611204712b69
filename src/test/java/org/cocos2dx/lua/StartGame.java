package org.cocos2dx.lua;

import com.belvanix.sdk.GameSDK;
import com.belvanix.sdk.ShadowGameSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start, not run by the test command: launches the game under Robolectric, with
 * ShadowGameSDK playing the engine's side, signs in, places one recharge and prints the log.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.belvanix.sdk", shadows = ShadowGameSDK.class)
public class StartGame {
	@Test
	public void play() throws Exception {
		// Prints every log message to standard output while the game runs.
		ShadowLog.stream = System.out;
		Robolectric.buildActivity(AppActivity.class).setup();
		// Signs in first so the recharge that follows runs under an account.
		GameSDK.SDKLogin("");
		GameSDK.rechargeSDK("{\"map\":[],\"orderNumber\":\"A1001\",\"goodsName\":\"60 gems\","
				+ "\"price\":\"6\",\"RId\":\"gem60\",\"customID\":\"42\",\"payType\":1}");
	}
}
