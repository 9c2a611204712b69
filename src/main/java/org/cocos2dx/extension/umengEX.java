/*
 * Forwards game lifecycle, payment, custom event and player sign-in calls to the Umeng game
 * analytics SDK. Calls that take a context pass the activity stored by init, so init must run
 * before them.
 */
package org.cocos2dx.extension;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import org.cocos2dx.lib.Cocos2dxActivity;

public class umengEX {
	private static Cocos2dxActivity s_instance;
	
	public static void init(Cocos2dxActivity cocos2dActivity) {
		s_instance = cocos2dActivity;
		// Debug mode is turned on each time init runs.
		UMGameAgent.setDebugMode(true);
		UMGameAgent.init(s_instance);
		MobclickAgent.setScenarioType(s_instance, MobclickAgent.EScenarioType.E_UM_GAME);
	}
	
	public static void onResume() {
		UMGameAgent.onResume(s_instance);
	}
	
	public static void onPause() {
		UMGameAgent.onPause(s_instance);
	}
	
	public static void pay(int price , String goodname, int coin, int payType) {
		// The third argument is fixed at 1.
		UMGameAgent.pay(price, goodname, 1, coin, payType);
	}
	
	public static void onEvent(String eventName , String eventChild) {
		// An empty eventChild sends the event with no sub-value.
		if( eventChild.equals("")) {
			MobclickAgent.onEvent(s_instance, eventName);
		} else {
			MobclickAgent.onEvent(s_instance, eventName, eventChild);
		}
	}
	
	public static void login(String username) {
		UMGameAgent.onProfileSignIn(username);
	}
	
	public static void signout() {
		UMGameAgent.onProfileSignOff();
	}
}
