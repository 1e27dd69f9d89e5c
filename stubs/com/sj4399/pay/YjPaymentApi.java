/*
 * Stand-in for the 4399 payment SDK (com.sj4399.pay): sign-in through the stand-in dialog, billing
 * that always answers unpaid (onCancel); each other call is logged under the tag "4399".
 */
package com.sj4399.pay;

import android.app.Activity;
import android.util.Log;

import com.sj4399.pay.model.Order;
import com.sj4399.pay.model.User;
import com.sj4399.pay.wigdet.OnYjLoginDestroyListener;
import com.sj4399.pay.wigdet.OnYjLoginListener;
import com.sj4399.pay.wigdet.OnYjPayResultListener;

import standin.StandIn;

public class YjPaymentApi {
	private static final String TAG = "4399";
	private static YjPaymentApi instance;
	private Activity activity;

	public static synchronized YjPaymentApi getInstance() {
		if (instance == null) {
			instance = new YjPaymentApi();
		}
		return instance;
	}

	public void init(Activity activity) {
		this.activity = activity;
		Log.d(TAG, "init");
	}

	public void openLogin(final OnYjLoginListener listener) {
		StandIn.signIn(activity, TAG, () -> listener.onComplete(
				new User(StandIn.newId(), "guest", StandIn.newId())), listener::onCancel,
				() -> listener.onComplete(null));
	}

	/**
	 * Shows no payment screen and cancels at once, whereas the real 4399 SDK charges through its
	 * own payment screen.
	 */
	public void charge(Order order, OnYjPayResultListener listener) {
		Log.d(TAG, "charge " + order);
		listener.onCancel();
	}

	public void destoryLogin(OnYjLoginDestroyListener listener) {
		Log.d(TAG, "destoryLogin");
		listener.onLoginDestory();
	}

	public void destory() {
		Log.d(TAG, "destory");
	}
}
