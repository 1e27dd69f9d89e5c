/*
 * Stand-in for the GameProxy channel SDK (com.xinmei365.game.proxy): sign-in through the stand-in
 * dialog, billing that always answers unpaid (onFail), no exit dialog of its own. Each call is
 * logged under the tag "GameProxy".
 */
package com.xinmei365.game.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import standin.StandIn;

public class GameProxy {
	private static final String TAG = "GameProxy";
	private static GameProxy instance;
	private XMUserListener userListener;

	public static synchronized GameProxy getInstance() {
		if (instance == null) {
			instance = new GameProxy();
		}
		return instance;
	}

	public void applicationInit(Context context) {
		Log.d(TAG, "applicationInit");
	}

	public void onCreate(Activity activity) {
		Log.d(TAG, "onCreate");
	}

	public void setUserListener(Activity activity, XMUserListener listener) {
		userListener = listener;
	}

	public void login(Activity activity, final Object custom) {
		// The user's channel and product fields are fixed here, whereas the real SDK fills them
		// from the channel that signed the player in.
		StandIn.signIn(activity, TAG, () -> userListener.onLoginSuccess(new XMUser(StandIn.newId(),
				"guest", StandIn.newId(), "stand-in", StandIn.newId(), "tank"), custom),
				() -> userListener.onLoginFailed("cancel", custom),
				() -> userListener.onLoginFailed("login failed", custom));
	}

	public void logout(Activity activity, Object custom) {
		Log.d(TAG, "logout");
		userListener.onLogout(custom);
	}

	/**
	 * Shows no payment page and fails at once, whereas the real SDK sends the player to the
	 * channel's payment.
	 */
	public void pay(Activity activity, int price, String itemName, int count, String callbackInfo,
			String callbackUrl, PayCallBack callback) {
		Log.d(TAG, "pay " + price + " " + itemName + " " + count + " " + callbackInfo + " "
				+ callbackUrl);
		callback.onFail("unpaid");
	}

	public void exit(Activity activity, XMExitCallback callback) {
		Log.d(TAG, "exit");
		callback.onNo3rdExiterProvide();
	}

	public void setExtData(Context context, String json) {
		Log.d(TAG, "setExtData " + json);
	}

	public void onResume(Activity activity) {
		Log.d(TAG, "onResume");
	}

	public void onPause(Activity activity) {
		Log.d(TAG, "onPause");
	}

	public void onStop(Activity activity) {
		Log.d(TAG, "onStop");
	}

	public void onDestroy(Activity activity) {
		Log.d(TAG, "onDestroy");
	}

	public void applicationDestroy(Context context) {
		Log.d(TAG, "applicationDestroy");
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
	}
}
