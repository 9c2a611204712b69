/*
 * Stand-in for the sign-in, billing and ads platform's SDK, which can't be had here. It answers
 * through the game's callbacks as the platform does: init and the ads init succeed, sign-in makes
 * a local account, the pay centre answers unpaid, and exit asks the player in a dialog.
 */
package com.bridetra.platform.single;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.bridetra.platform.single.item.GamePropsInfo;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class DKPlatform {
	private static final String TAG = "DKPlatform";
	private static DKPlatform sInstance = null;

	/** The account listener from invokeBDInit; the platform's own account screens would answer it. */
	private IDKSDKCallBack accountListener;
	private String uid = null;
	private boolean answerPaid = false;

	public static synchronized DKPlatform getInstance() {
		if (sInstance == null) {
			sInstance = new DKPlatform();
		}
		return sInstance;
	}

	public void init(Activity activity, boolean landscape, DKPlatformSettings.SdkMode mode,
			IDKSDKCallBack callback) {
		callback.onResponse(answer("function_code", 5001));
	}

	public void invokeBDInit(Activity activity, IDKSDKCallBack listener) {
		accountListener = listener;
	}

	public void bdgameInit(Activity activity, IDKSDKCallBack callback) {
		callback.onResponse(answer("function_code", 5001));
	}

	/** Signs in the local account, made on the first sign-in. */
	public void invokeBDLogin(Activity activity, IDKSDKCallBack callback) {
		if (uid == null) {
			uid = newId();
		}
		callback.onResponse(answer("function_code", 7000, "bd_uid", uid));
	}

	/** Signs in a new local account. */
	public void invokeBDChangeAccount(Activity activity, IDKSDKCallBack callback) {
		uid = newId();
		callback.onResponse(answer("function_code", 7000, "bd_uid", uid));
	}

	/** No payment can be made here: the order is answered unpaid unless a test asked otherwise. */
	public void invokePayCenterActivity(Activity activity, GamePropsInfo info, Object reserved1,
			Object reserved2, IDKSDKCallBack callback) {
		Log.d(TAG, "pay centre: propsId=" + info.propsId + " price=" + info.price + " title="
				+ info.title + " userData=" + info.userData);
		if (answerPaid) {
			callback.onResponse(answer("function_status_code", 3010, "bd_order_id", newId(),
					"bd_order_product_id", info.propsId, "bd_order_price", info.price));
		} else {
			callback.onResponse(answer("function_status_code", 3011, "bd_order_id", newId()));
		}
	}

	/** For tests only: nothing in the program calls it. */
	public void setAnswerPaid(boolean paid) {
		answerPaid = paid;
	}

	public void bdgameExit(Activity activity, final IDKSDKCallBack callback) {
		new AlertDialog.Builder(activity)
				.setMessage("确定退出游戏吗？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onResponse(answer());
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	public void pauseBaiduMobileStatistic(Activity activity) {
		Log.d(TAG, "pauseBaiduMobileStatistic: no statistics are kept here");
	}

	private static String newId() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	private static String answer(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return new JSONObject(map).toString();
	}
}
