/*
 * Stand-in for the Putao game SDK (com.pt.gamesdk): sign-in through the stand-in dialog (3000, 3
 * when cancelled, 3001 when it fails); billing answers 4005 (not completed) unless a test sets
 * StandIn.paid, then 4000. Each call is logged under the tag "Putao".
 */
package com.pt.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pt.gamesdk.bean.PaymentInfo;
import com.pt.gamesdk.callback.InitCallBackListener;
import com.pt.gamesdk.callback.LoginCallBackListener;
import com.pt.gamesdk.callback.PayCallBackListener;
import com.pt.gamesdk.callback.UserManagerCallBackListener;
import com.pt.gamesdk.exception.InitCallBackNullException;
import com.pt.gamesdk.exception.InputParamErrorException;

import standin.StandIn;

public class PTGameSDK {
	private static final String TAG = "Putao";
	private static PTGameSDK instance;

	public static synchronized PTGameSDK getInstance(Context context) {
		if (instance == null) {
			instance = new PTGameSDK();
		}
		return instance;
	}

	public void initPTSDK(Activity activity, String cpId, String agentId, boolean debugMode,
			int orientation, InitCallBackListener listener)
			throws InitCallBackNullException, InputParamErrorException {
		if (listener == null) {
			throw new InitCallBackNullException("no init callback");
		}
		if (TextUtils.isEmpty(cpId) || TextUtils.isEmpty(agentId)) {
			throw new InputParamErrorException("cp id and agent id are needed");
		}
		Log.d(TAG, "initPTSDK " + cpId + " " + agentId + " " + debugMode + " " + orientation);
		listener.callback(0, "init");
	}

	public void showLoginWindow(Activity activity, final LoginCallBackListener listener) {
		StandIn.signIn(activity, TAG, () -> listener.callback(3000, StandIn.newId()),
				() -> listener.callback(3, "cancel"), () -> listener.callback(3001, "login failed"));
	}

	/**
	 * Opens no payment window and calls back before returning, whereas the real Putao SDK shows
	 * its payment window and calls back once the player finishes.
	 */
	public void showPayWindow(Activity activity, PaymentInfo info, PayCallBackListener listener)
			throws InputParamErrorException {
		Log.d(TAG, "showPayWindow " + info);
		if (!(Double.parseDouble(info.getAmount()) > 0)) {
			throw new InputParamErrorException("amount " + info.getAmount());
		}
		if (StandIn.paid) {
			listener.callback(4000, "paid");
		} else {
			listener.callback(4005, "支付未完成");
		}
	}

	public void startFloatServer(Activity activity, UserManagerCallBackListener listener) {
		Log.d(TAG, "startFloatServer");
	}

	public void stopFloatServer() {
		Log.d(TAG, "stopFloatServer");
	}

	public void sdkOnResume() {
		Log.d(TAG, "sdkOnResume");
	}

	public void sdkOnStop() {
		Log.d(TAG, "sdkOnStop");
	}

	public void sdkOnDestroy() {
		Log.d(TAG, "sdkOnDestroy");
	}
}
