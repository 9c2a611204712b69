/*
 * Replaces MobclickAgent and UMGameAgent with shadows that log every call under umeng. The test
 * then drives an AppActivity through create, resume and pause and makes the game's umengEX calls.
 * The whole ordered list of library calls is compared at once, which fixes both which calls each
 * umengEX method makes and how it converts the arguments.
 */
package org.cocos2dx.extension;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.Log;

import com.belvanix.sdk.Logs;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.Arrays;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng.analytics",
		shadows = { UmengEXTest.ShadowMobclickAgent.class, UmengEXTest.ShadowUMGameAgent.class })
public class UmengEXTest {

	/** Receives the calls that reach the Umeng library, each logged under "umeng". */
	@Implements(MobclickAgent.class)
	public static class ShadowMobclickAgent {
		/**
		 * Arrays.toString gives lines such as [onEvent, level, 3], the form the expected list is
		 * written in.
		 */
		static void received(Object... call) {
			Log.i("umeng", Arrays.toString(call));
		}

		@Implementation
		protected static void setDebugMode(boolean on) {
			received("setDebugMode", on);
		}

		@Implementation
		protected static void setScenarioType(Context context, MobclickAgent.EScenarioType type) {
			// Only the context's simple class name is logged, so the expected list can name
			// AppActivity.
			received("setScenarioType", context.getClass().getSimpleName(), type);
		}

		@Implementation
		protected static void onResume(Context context) {
			received("onResume", context.getClass().getSimpleName());
		}

		@Implementation
		protected static void onPause(Context context) {
			received("onPause", context.getClass().getSimpleName());
		}

		@Implementation
		protected static void onEvent(Context context, String event) {
			received("onEvent", event);
		}

		@Implementation
		protected static void onEvent(Context context, String event, String label) {
			received("onEvent", event, label);
		}

		@Implementation
		protected static void onProfileSignIn(String user) {
			received("onProfileSignIn", user);
		}

		@Implementation
		protected static void onProfileSignOff() {
			received("onProfileSignOff");
		}
	}

	@Implements(UMGameAgent.class)
	public static class ShadowUMGameAgent {
		@Implementation
		protected static void init(Context context) {
			ShadowMobclickAgent.received("init", context.getClass().getSimpleName());
		}

		@Implementation
		protected static void pay(double price, String item, int amount, double coin, int source) {
			ShadowMobclickAgent.received("pay", price, item, amount, coin, source);
		}
	}

	@Test
	public void theGamesCallsReachUmengWithTheirArguments() {
		// setup runs create, start and resume, which yield setDebugMode, init, setScenarioType and
		// onResume; pause adds onPause.
		Robolectric.buildActivity(AppActivity.class).setup().pause();
		// This call reaches UMGameAgent.pay as price 6.0, item gems, amount 1, coin 60.0 and
		// source 2. So the third argument becomes the coin, and the amount passed is 1.
		umengEX.pay(6, "gems", 60, 2);
		// An empty label makes the two-argument onEvent call, while a label such as 3 makes the
		// three-argument call.
		umengEX.onEvent("level", "");
		umengEX.onEvent("level", "3");
		umengEX.login("u1");
		umengEX.signout();

		assertEquals(Arrays.asList("[setDebugMode, true]", "[init, AppActivity]",
				"[setScenarioType, AppActivity, E_UM_GAME]", "[onResume, AppActivity]",
				"[onPause, AppActivity]", "[pay, 6.0, gems, 1, 60.0, 2]", "[onEvent, level]",
				"[onEvent, level, 3]", "[onProfileSignIn, u1]", "[onProfileSignOff]"), Logs.of("umeng"));
	}
}
