/*
 * Stand-in for the Lenovo game SDK (com.lenovo.lsf.gamesdk): sign-in through the stand-in dialog;
 * billing answers unpaid unless a test sets StandIn.paid, then 1001 with a sign made with the key
 * that the app registers in its meta-data "appKey". Each call is logged under the tag "Lenovo".
 */
package com.lenovo.lsf.gamesdk;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import com.lenovo.mpay.tools.PayRequest;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import standin.StandIn;

public class LenovoGameApi {
	private static final String TAG = "Lenovo";
	/** The signed-in session's token, null before a login. */
	private static String st;

	public interface IAuthResult {
		void onFinished(boolean ret, String st);
	}

	public interface IPayResult {
		void onPayResult(int resultCode, String signValue, String resultInfo);
	}

	public static class GamePayRequest {
		private final Map<String, Object> params = new LinkedHashMap<>();

		public void addParam(String name, Object value) {
			params.put(name, value);
		}
	}

	public static void doInit(Activity activity, String appId) {
		Log.d(TAG, "doInit " + appId);
	}

	public static void doAutoLogin(Activity activity, final IAuthResult result) {
		StandIn.signIn(activity, TAG, () -> {
			st = StandIn.newId();
			result.onFinished(true, st);
		}, () -> result.onFinished(false, "cancel"), () -> result.onFinished(false, null));
	}

	public static void getStData(Activity activity, IAuthResult result) {
		Log.d(TAG, "getStData " + st);
		result.onFinished(st != null, st);
	}

	public static void doPay(Activity activity, String appKey, GamePayRequest request,
			IPayResult result) {
		String transdata = new JSONObject(request.params).toString();
		Log.d(TAG, "doPay " + transdata);
		if (!StandIn.paid) {
			result.onPayResult(1003, null, "unpaid");
			return;
		}
		String registeredKey;
		try {
			registeredKey = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("appKey");
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		result.onPayResult(1001, PayRequest.sign(transdata, registeredKey), "paid");
	}
}
