/*
 * Drives GameSDK's sign-in, recharge and exit flows inside a Robolectric AppActivity. Each result
 * is checked only through what the flow leaves behind: log lines read back with Logs, the order id
 * saved in shared preferences, toasts, and dialogs. ShadowGameSDK plays the engine, so every
 * SDKLoginSuccess call GameSDK makes becomes one line under the tag engine. Platform answers
 * arrive through the callbacks the game registered, so some tests feed raw answers straight to
 * those callbacks.
 */
package com.belvanix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bridetra.platform.single.DKPlatform;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.belvanix.sdk", shadows = ShadowGameSDK.class)
public class GameSDKTest {
	/**
	 * One order as the game hands it: customID 42, price 6, RId gem60. Tests derive faulty orders
	 * from it by renaming a key with replace.
	 */
	private static final String ORDER = "{\"map\":[],\"orderNumber\":\"A1001\",\"goodsName\":\"60 gems\","
			+ "\"price\":\"6\",\"RId\":\"gem60\",\"customID\":\"42\",\"payType\":1}";
	private AppActivity activity;

	@Before
	public void start() {
		// setup runs onCreate, so GameSDK.init and SDKInit have run before each test body.
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	/**
	 * Reads payment_orderid from the bridetra_sdk preferences that SharedUtil writes. It is null
	 * when no recharge answer saved an id.
	 */
	private String savedOrderId() {
		return activity.getSharedPreferences("bridetra_sdk", Context.MODE_PRIVATE)
				.getString("payment_orderid", null);
	}

	/**
	 * Returns the bd_order_id of the last raw answer logged under ccccbackkk. It throws when no
	 * answer was logged, since get(-1) is out of range.
	 */
	private String lastAnsweredOrderId() throws Exception {
		List<String> answers = Logs.of("ccccbackkk");
		return new JSONObject(answers.get(answers.size() - 1)).getString("bd_order_id");
	}

	@Test
	public void signInHandsTheUidToTheEngineAndASecondSignInChangesAccount() {
		GameSDK.autoLoginBaidu = true;
		GameSDK.SDKLogin("");
		GameSDK.SDKLogin("");

		List<String> calls = Logs.of("engine");
		assertEquals(2, calls.size());
		// The uid is captured once, and \1 requires the third argument to equal it. So openId and
		// sdkUserId must agree, and the other three arguments must stay empty.
		Pattern call = Pattern.compile("SDKLoginSuccess\\(\"\", \"(\\w+)\", \"\\1\", \"\", \"\"\\)");
		Matcher first = call.matcher(calls.get(0));
		Matcher second = call.matcher(calls.get(1));
		assertTrue(first.matches());
		assertTrue(second.matches());
		// The two sign-ins must each reach the engine, and with different uids.
		assertNotEquals(first.group(1), second.group(1));
	}

	@Test
	public void loginRepliesOtherThanSuccessHandNothingOver() {
		// Answers 7001, 7002 and 7007, and a 7000 answer without bd_uid, each log their own sdk
		// message. None of them calls the engine.
		LoginCallback callback = new LoginCallback();
		callback.onResponse("{\"function_code\":7001,\"bd_uid\":\"u1\"}");
		callback.onResponse("{\"function_code\":7002,\"bd_uid\":\"u1\"}");
		callback.onResponse("{\"function_code\":7007,\"bd_uid\":\"u1\"}");
		callback.onResponse("{\"function_code\":7000}");

		assertTrue(Logs.of("engine").isEmpty());
		assertTrue(Logs.has("sdk", "登录失败"));
		assertTrue(Logs.has("sdk", "取消登录"));
		assertTrue(Logs.has("sdk", "进行了快速注册的操作"));
		assertTrue(Logs.has("sdk", "登录出现异常"));
	}

	@Test
	public void rechargeReachesThePayCentreAndSavesTheOrderIdUnpaidOrPaid() throws Exception {
		GameSDK.rechargeSDK(ORDER);
		// The pay centre receives RId as propsId and orderNumber as userData. Unless
		// setAnswerPaid(true) was called, DKPlatform answers 3011, and even that unpaid answer's
		// order id gets saved.
		assertTrue(Logs.has("DKPlatform", "pay centre: propsId=gem60 price=6 title=60 gems userData=A1001"));
		assertTrue(Logs.has("ccccbackkk", "\"function_status_code\":3011"));
		assertEquals(lastAnsweredOrderId(), savedOrderId());

		// The finally restores the unpaid answer, because the setting lives on DKPlatform's single
		// instance and could outlast this test.
		DKPlatform.getInstance().setAnswerPaid(true);
		try {
			GameSDK.recharge(ORDER.replace("\"42\"", "\"99\""));
		} finally {
			DKPlatform.getInstance().setAnswerPaid(false);
		}
		assertTrue(Logs.has("sdk", "支付成功"));
		assertFalse(Logs.has("sdk", "支付过程中出现异常"));
		assertEquals(lastAnsweredOrderId(), savedOrderId());
		// customID is still 42 although the second order carries 99. So recharge left the value
		// that rechargeSDK stored.
		assertEquals("42", GameSDK.customID);
	}

	@Test
	public void anOrderWithoutGoodsNameOrPayTypeOpensNothing() throws Exception {
		// An order lacking goodsName or payType shows one toast per call and never reaches the pay
		// centre, so nothing is logged under DKPlatform.
		GameSDK.rechargeSDK(ORDER.replace("goodsName", "name"));
		assertEquals("no find key, goodsname or paytype!", ShadowToast.getTextOfLatestToast());
		GameSDK.recharge(ORDER.replace("payType", "type"));
		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(Logs.of("DKPlatform").isEmpty());
	}

	@Test
	public void rechargeAnswersAreHandledByStatusCode() {
		// Each non-paid status code maps to its own sdk message. 3000 is none of the listed codes
		// and gets the catch-all message.
		String[][] cases = { { "3015", "用户透传数据不合法" }, { "3014", "玩家关闭支付中心" },
				{ "3013", "购买出现异常" }, { "3012", "玩家取消支付" }, { "3000", "未知情况" } };
		for (String[] c : cases) {
			GameSDK.RechargeCallback.onResponse("{\"function_status_code\":" + c[0] + "}");
			assertTrue(c[0], Logs.has("sdk", c[1]));
		}
		// None of these answers carries bd_order_id, so no id is saved.
		assertEquals(null, savedOrderId());
	}

	@Test
	public void aPaidAnswerNeedsANumericPriceButStillSavesItsOrderId() {
		// A 3010 answer with only bd_order_price_original logs no error. A non-numeric
		// bd_order_price logs the error, yet o2 is still saved, so the id is saved whether or not
		// the price parses.
		GameSDK.RechargeCallback.onResponse("{\"function_status_code\":3010,\"bd_order_id\":\"o1\","
				+ "\"bd_order_price_original\":\"6\"}");
		assertFalse(Logs.has("sdk", "支付过程中出现异常"));

		GameSDK.RechargeCallback.onResponse("{\"function_status_code\":3010,\"bd_order_id\":\"o2\","
				+ "\"bd_order_price\":\"six\"}");
		assertTrue(Logs.has("sdk", "支付过程中出现异常"));
		assertEquals("o2", savedOrderId());
	}

	@Test
	public void exitAsksThePlayerAndSwitchRunsTheSameFlowWithNothingAfter() {
		// SDKExit shows the platform's confirm dialog. SDKSwitch then shows a new dialog, and
		// pressing its positive button runs the exit answer without finishing the activity.
		GameSDK.SDKExit();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		assertEquals("确定退出游戏吗？", shadowOf(exit).getMessage().toString());
		exit.dismiss();

		GameSDK.SDKSwitch();
		AlertDialog change = ShadowAlertDialog.getLatestAlertDialog();
		assertNotEquals(exit, change);
		change.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertFalse(activity.isFinishing());
	}
}
