/*
 * Stand-in for the Downjoy SDK (com.downjoy): sign-in through the stand-in dialog; billing answers
 * unpaid unless a test sets StandIn.paid; onError for input that it cannot use. Each call is
 * logged under the tag "Downjoy".
 */
package com.downjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import standin.StandIn;

public class Downjoy {
	private static final String TAG = "Downjoy";
	private final String appKey;

	private Downjoy(String appKey) {
		this.appKey = appKey;
	}

	public static Downjoy getInstance(Context context, String merchantId, String appId,
			String serverSeqNum, String appKey) {
		Log.d(TAG, "getInstance " + merchantId + " " + appId + " " + serverSeqNum);
		return new Downjoy(appKey);
	}

	public void showDownjoyIconAfterLogined(boolean show) {
		Log.d(TAG, "showDownjoyIconAfterLogined " + show);
	}

	public void setInitLocation(int location) {
		Log.d(TAG, "setInitLocation " + location);
	}

	public void openLoginDialog(Activity activity, final CallbackListener listener) {
		if (appKey == null) {
			listener.onError(new Error("no app key"));
			return;
		}
		StandIn.signIn(activity, TAG, () -> {
			Bundle bundle = new Bundle();
			bundle.putString("dj_mid", StandIn.newId());
			bundle.putString("dj_username", "guest");
			bundle.putString("dj_token", StandIn.newId());
			listener.onLoginSuccess(bundle);
		}, () -> listener.onLoginError(new DownjoyError("login cancelled")),
				() -> listener.onLoginError(new DownjoyError("login failed")));
	}

	/**
	 * Answers before returning and shows no window, whereas the real Downjoy SDK opens its payment
	 * dialog and reports the result only after the player acts.
	 */
	public void openPaymentDialog(Activity activity, float money, String productName,
			String extInfo, CallbackListener listener) {
		Log.d(TAG, "openPaymentDialog " + money + " " + productName + " " + extInfo);
		if (money <= 0) {
			listener.onError(new Error("amount " + money));
		} else if (StandIn.paid) {
			listener.onPaymentSuccess(StandIn.newId());
		} else {
			listener.onPaymentError(new DownjoyError("unpaid"), extInfo);
		}
	}

	public void logout(Activity activity, CallbackListener listener) {
		Log.d(TAG, "logout");
		listener.onLogoutSuccess();
	}

	public void resume(Activity activity) {
		Log.d(TAG, "resume");
	}

	public void pause() {
		Log.d(TAG, "pause");
	}

	public void hideFloatingButton() {
		Log.d(TAG, "hideFloatingButton");
	}

	public void destroy() {
		Log.d(TAG, "destroy");
	}
}
