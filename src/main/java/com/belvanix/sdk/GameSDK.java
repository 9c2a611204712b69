/*
 * A static bridge between the Cocos2d-x activity and the DKPlatform login and payment SDK. init
 * stores the activity, and most other methods use it, so init must run first. SDKInit then starts
 * the platform, whose success code 5001 triggers initAds, and creates the LoginCallback that
 * SDKLogin hands to the platform. rechargeSDK and recharge copy a JSON order into shared static
 * fields and then call AppActivity.SDKPay(). SDKPay reads those fields and opens the pay center,
 * which reports back through RechargeCallback. None of this static state is synchronized.
 */
package com.belvanix.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.awpanda.extension.learnNative;
import com.awpanda.utils.ActivityUtils;
import com.bridetra.platform.single.DKPlatform;
import com.bridetra.platform.single.DKPlatformSettings;
import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.bridetra.platform.single.item.GamePropsInfo;
import com.bridetra.platform.single.util.SharedUtil;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.pay.WeixingPay;
import org.json.JSONException;
import org.json.JSONObject;

public class GameSDK {

	private static final String TAG = "sdk";

	/**
	 * Set by init and used by every toast, platform call and SharedUtil lookup here, so init must
	 * come before any of them.
	 */
	public static AppActivity appActivity = null;

	public static String BaiducustomID = null;

	/**
	 * True until the first SDKLogin. That first call logs in, and every later call asks the
	 * platform to change account instead.
	 */
	public static boolean autoLoginBaidu = true;

	/**
	 * Controls only whether showToast shows a toast. Its log line is written either way.
	 */
	public static boolean bShwoToast = false;

	public static boolean bIsAtuoLogin = false;

	/**
	 * Filled by rechargeSDK or recharge and read by SDKPay. Because these are static, each new
	 * order overwrites the previous one.
	 */
	public static String orderNumber, goodsName, price, RId, callbackUrl;

	public static String customID;

	public static int payType = 0;

	/**
	 * Created in SDKInit and passed by SDKLogin, so SDKInit must have run before any login.
	 */
	public static IDKSDKCallBack loginlistener;

	public static void init(AppActivity paramActivity) {
		appActivity = paramActivity;
		AlipayRecharge.init(appActivity);
		WeixingPay.init(appActivity);

		ActivityUtils.setMainActivity(paramActivity);
		learnNative.init(appActivity);
		
	}


	
	/**
	 * Parsing has two outcomes. If the text is not valid JSON, jo stays null and the has() call
	 * below throws NullPointerException to the caller. If only "map" is missing or is not an
	 * array, the JSONException is printed and jo stays usable.
	 */
	public static void rechargeSDK(final String paramJson) throws JSONException {
		JSONObject jo = null;
		try {
			jo = new JSONObject(paramJson);
		
			jo.getJSONArray("map");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d("GameSDK", "解析paramjson recharge : " + paramJson);
		
		// goodsName and payType are both required. Without them the method shows a toast and
		// returns, leaving every order field as it was.
		if (!jo.has("goodsName") || !jo.has("payType")) {
			Toast.makeText(appActivity,
					"no find key, goodsname or paytype!", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// orderNumber is not checked with has(). If it is absent, getString throws a
		// JSONException, which propagates out through the declared throws.
		orderNumber = jo.getString("orderNumber");
		if (jo.has("goodsName")) {
			goodsName = jo.getString("goodsName");
		}

		if (jo.has("price")) {
			price = jo.getString("price");
		}

		if (jo.has("RId")) {
			RId = jo.getString("RId");
		}

		if (jo.has("customID")) {
			customID = jo.getString("customID");
		}

		// callbackUrl is reset to "" when the key is absent, while price, RId and customID keep
		// their old values. For example, {"orderNumber":"A1","goodsName":"Gem","payType":2} keeps
		// the previous price and sets callbackUrl to "".
		if (jo.has("callbackUrl")) {
			callbackUrl = jo.getString("callbackUrl");
		} else {
			callbackUrl = "";
		}

		// org.json's getInt also accepts numeric strings, so "payType":"2" gives 2.
		payType = jo.getInt("payType");
		Log.d("GameSDK", "payType: " + payType);
		AppActivity.SDKPay();

	}
	
	/**
	 * Follows the same steps and rules as rechargeSDK, except that customID is never read, so it
	 * keeps whatever value it had.
	 */
	public static void recharge(final String paramJson)
			throws JSONException, ClientProtocolException, IOException {
		JSONObject jo = null;
		try {
			jo = new JSONObject(paramJson);
	
			jo.getJSONArray("map");
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		Log.d("GameSDK", "解析paramjson recharge : " + paramJson);
		
		if (!jo.has("goodsName") || !jo.has("payType")) {
			Toast.makeText(appActivity,
					"no find key, goodsname or paytype!", Toast.LENGTH_SHORT).show();
			return;
		}
		
		orderNumber = jo.getString("orderNumber");
		if (jo.has("goodsName")) {
			goodsName = jo.getString("goodsName");
		}

		if (jo.has("price")) {
			price = jo.getString("price");
		}

		if (jo.has("RId")) {
			RId = jo.getString("RId");
		}

		if (jo.has("callbackUrl")) {
			callbackUrl = jo.getString("callbackUrl");
		} else {
			callbackUrl = "";
		}

		payType = jo.getInt("payType");
		Log.d("GameSDK", "payType: " + payType);
		AppActivity.SDKPay();

	}
	
	public static native void SMSPayBack(String payResult,int RechargeMoney);

	/**
	 * The init callback acts only on function_code 5001, by calling initAds. Other codes are
	 * ignored, and parse errors are printed.
	 */
	public static void SDKInit() {
		
		IDKSDKCallBack callBack = new IDKSDKCallBack() {
			@Override
			public void onResponse(String paramString) {
				try {

					JSONObject jAll = new JSONObject(paramString);
					int code = jAll.getInt("function_code");
					if (code == 5001) {
						Log.e(TAG, "初始化成功,返回码是:" + code);
						initAds();
					}
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		};
		DKPlatform.getInstance().init(appActivity,
				true,
				DKPlatformSettings.SdkMode.SDK_PAY,
				callBack);
		
		loginlistener = new LoginCallback();
		try {
			// A failure here is caught and printed, so startup continues without this step.
			DKPlatform.getInstance().invokeBDInit(
					appActivity, loginlistener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void initAds() {
		DKPlatform.getInstance().bdgameInit(appActivity, new IDKSDKCallBack() {

			@Override
			public void onResponse(String paramString) {
				Log.d("GameMainActivity",
						"bggameInit successparamString:" + paramString);
			}
		});
	}

	public static native void SDKAtuoLogin(final int loginType);


	public static void SDKLogin(String Typestr) {

		showToast("sdk\u9427\u8bf2\u7d8d\u5bee\ufffd\u6fee\ufffd===");

		if (autoLoginBaidu) {
			autoLoginBaidu = false;
			DKPlatform.getInstance().invokeBDLogin(appActivity, loginlistener);
		} else {

			DKPlatform.getInstance()
					.invokeBDChangeAccount(appActivity, loginlistener);
		}
	}

	public static native void SDKLoginSuccess(String loginName, String openId,
			String sdkUserId, String sdkAccountName, String token);

	public static void SDKLogout() {
		Log.d(TAG, "sdk\u9427\u8bf2\u56ad\u5bee\ufffd\u6fee\ufffd");
	}

	public static native void SDKLogoutSuccess();

	/**
	 * Dispatches on function_status_code: 3010 is logged as success, 3011 as purchase failure,
	 * 3012 as player cancel, 3013 as purchase exception, 3014 as pay center closed, and 3015 as
	 * invalid pass-through data. Any other code is logged as unknown.
	 */
	static IDKSDKCallBack RechargeCallback = new IDKSDKCallBack() {

		@Override
		public void onResponse(String paramString) {
			Log.e("ccccbackkk", paramString);
			try {
				JSONObject jobject = new JSONObject(paramString);
				int mStatusCode = jobject.getInt("function_status_code");
				if (mStatusCode == 3010) {
					Log.e(TAG, "支付成功");
					String order_id = null;
					String bd_order_product_id = null;
					String bd_order_pay_channel = null;
					String bd_order_price = null;
					String bd_order_price_original = null;
					String bd_order_status = null;
					// 百度订单号
					if (jobject.has("bd_order_id")) {
						order_id = jobject.getString("bd_order_id");
						// Both the 3010 and 3011 branches store the platform order id under
						// "payment_orderid" in shared storage.
						SharedUtil.getInstance(appActivity).saveString(
								"payment_orderid", order_id);
					}
					if (jobject.has("bd_order_status")) {
						bd_order_status = jobject.getString("bd_order_status");
					}
					// 产品编号
					if (jobject.has("bd_order_product_id")) {
						bd_order_product_id = jobject
								.getString("bd_order_product_id");
					}
					// 支付渠道
					if (jobject.has("bd_order_pay_channel")) {
						bd_order_pay_channel = jobject
								.getString("bd_order_pay_channel");
					}
					if (jobject.has("bd_order_price")) {
						bd_order_price = jobject.getString("bd_order_price");
					}
					if (jobject.has("bd_order_price_original")) {
						bd_order_price_original = jobject
								.getString("bd_order_price_original");
					}

					// The original price is preferred, and bd_order_price is used when it is null
					// or empty. Either value is multiplied by 10, so "6" gives 60. Text such as
					// "6.00" or a null price makes Integer.valueOf throw, and the catch below logs
					// it.
					int gamePrice = 0;
					// 实际支付的金额
					if (bd_order_price_original == null
							|| "".equals(bd_order_price_original)) {
						gamePrice = Integer.valueOf(bd_order_price) * 10;
					} else {
						gamePrice = Integer.valueOf(bd_order_price_original) * 10;
					}
					
				} else if (mStatusCode == 3015) {
					Log.e(TAG, "用户透传数据不合法");
				} else if (mStatusCode == 3014) {
					Log.e(TAG, "玩家关闭支付中心");
				} else if (mStatusCode == 3011) {
					String order_id = null;
					if (jobject.has("bd_order_id")) {
						order_id = jobject.getString("bd_order_id");
						SharedUtil.getInstance(appActivity).saveString(
								"payment_orderid", order_id);
					}
					Log.e(TAG, "购买失败");
				} else if (mStatusCode == 3013) {
					Log.e(TAG, "购买出现异常");
				} else if (mStatusCode == 3012) {
					Log.e(TAG, "玩家取消支付");
				} else {
					Log.e(TAG, "未知情况");
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "支付过程中出现异常");
			}
		}
	};

	public static native void rechargeCallBack(String result);

	/**
	 * Depends on an earlier recharge call having set RId, price, goodsName and orderNumber;
	 * otherwise those fields are null. The result arrives in RechargeCallback.
	 */
	public static void SDKPay() {

		Log.e("aaaaaaa", "RId:" + RId + "price:" + price + "goodsName:"
				+ goodsName + "orderNumber:" + orderNumber);
		GamePropsInfo info = new GamePropsInfo(RId, price, goodsName,orderNumber);
		DKPlatform.getInstance().invokePayCenterActivity(appActivity, info,
				null, null, RechargeCallback);
	}

	/**
	 * Once the platform responds, the activity is finished and the process exits.
	 */
	public static void SDKExit() {

		
		DKPlatform.getInstance().bdgameExit(appActivity, new IDKSDKCallBack() {

			@Override
			public void onResponse(String paramString) {
				appActivity.finish();
				System.exit(0);
				android.os.Process.killProcess(0);
			}
		});

	}

	/**
	 * Calls the same bdgameExit as SDKExit, but with an empty callback, so nothing happens on the
	 * response.
	 */
	public static void SDKSwitch() {
		DKPlatform.getInstance().bdgameExit(appActivity, new IDKSDKCallBack() {

		@Override
		public void onResponse(String paramString) {

			}
		});

	}

	/**
	 * Of these lifecycle hooks, only SDKOnPause calls the platform, to pause its statistics. The
	 * others only log.
	 */
	public static void SDKOnResume() {
		try {
			Log.d(TAG, "SDKOnResume Success");
		} catch (Exception e) {
			Log.d(TAG, "SDKOnResume错误");
			e.printStackTrace();
		}
	}

	public static void SDKOnPause() {
		try {
			DKPlatform.getInstance().pauseBaiduMobileStatistic(appActivity);
			Log.d(TAG, "SDKOnPause成功");
		} catch (Exception e) {
			Log.d(TAG, "SDKOnPause错误");
			e.printStackTrace();
		}
	}

	public static void SDKOnStop() {
		try {
			Log.d(TAG, "SDKOnStop Success");
		} catch (Exception e) {
			Log.d(TAG, "SDKOnStop Fail");
			e.printStackTrace();
		}
	}

	public static void SDKOnDestroy() {
		try {
			Log.d(TAG, "SDKOnDestroy Success");
		} catch (Exception e) {
			Log.d(TAG, "SDKOnDestroy Fail");
			e.printStackTrace();
		}
	}

	public static void SDKOnRestart() {
		try {
			Log.d(TAG, "SDKOnRestart Success");
		} catch (Exception e) {
			Log.d(TAG, "SDKOnRestart Fail");
			e.printStackTrace();
		}
	}

	public static void SDKOnStart() {
		try {
			Log.d(TAG, "SDKOnStart Success");
		} catch (Exception e) {
			Log.d(TAG, "SDKOnStart Fail");
			e.printStackTrace();
		}
	}

	public static void onSaveInstanceState(Bundle outState) {
		try {
			Log.d(TAG, "onSaveInstanceState Success");
		} catch (Exception e) {
			Log.d(TAG, "onSaveInstanceState Fail");
			e.printStackTrace();
		}
	}

	/**
	 * Always logs the text. A toast appears only when bShwoToast is true, and it needs appActivity
	 * to be set.
	 */
	public static void showToast(String str) {

		Log.d(TAG, str);

		if (bShwoToast) {
			Toast.makeText(appActivity, str, Toast.LENGTH_SHORT).show();
		}

	}

	public static void SDKOnActivityResult(int requestCode, int resultCode,
			Intent data) {
		try {
			Log.d(TAG, "SDKOnActivityResult Success");
		} catch (Exception e) {
			Log.d(TAG, "SDKOnActivityResult Fail");
			e.printStackTrace();
		}
	}

	public static void SDKOnNewIntent(Intent intent) {
		try {
			Log.d(TAG, "SDKOnNewIntent Success");
		} catch (Exception e) {
			Log.d(TAG, "SDKOnNewIntent Fail");
			e.printStackTrace();
		}
	}
}
