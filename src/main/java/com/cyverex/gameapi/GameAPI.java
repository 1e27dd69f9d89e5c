/*
 * Routes calls from the native game to one channel service chosen at run time, and routes the
 * answers back. setup must run first: it fills platformAPI and gameListener, which every other
 * static method here uses without a null check. apiCall parses the call's JSON and dispatches by
 * action number. Channel code answers later through outputResponse, which falls back to the game's
 * listener, and reports failures through errorHandler. initCustomFunctions reads tuType once per
 * activity creation, and takes it from saved state when there is any.
 */
package com.cyverex.gameapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.cyverex.gameapi.util.ActionListener;
import com.cyverex.gameapi.util.RayMetaUtil;
import com.cyverex.gameapi.util.StoreItem;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's one door to the channel SDK. The native game calls apiCall; results come back through
 * outputResponse to the caller's listener, or to the game's listener given to setup.
 */
public class GameAPI {
	private static final String TAG = "GameAPI";

	/**
	 * Filled by setup; the lifecycle forwarders below call it directly, so calling any of them
	 * before setup throws NullPointerException.
	 */
	public static PlatformService platformAPI;
	/** When set, channels scale their prices (meta-data tuType = 1, kept in saved state). */
	public static boolean tuType;

	private static String platformName;
	private static ActionListener gameListener;

	/**
	 * Creates the service of the channel named by the meta-data "platform", e.g. "Lenovo" gives
	 * com.cyverex.androidlenovo.AndroidLenovoService, and sets it up. An unknown name throws Error.
	 */
	public static void setup(Activity activity, ActionListener listener) {
		// A missing "platform" entry gives null, and toLowerCase then throws NullPointerException.
		platformName = RayMetaUtil.getMetaValue(activity, "platform", "string");
		String className = "com.cyverex.android" + platformName.toLowerCase() + ".Android"
				+ platformName + "Service";
		try {
			// The service class needs a no-argument constructor; a missing class or constructor
			// becomes the Error below.
			platformAPI = (PlatformService) Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new Error("no service for platform " + platformName, e);
		}
		// gameListener is set before the service's own setup runs, so responses the service pushes
		// during setup already reach the game.
		gameListener = listener;
		platformAPI.setup(activity, listener);
	}

	public static String getPlatformName() {
		return platformName;
	}

	public static void initCustomFunctions(Bundle savedInstanceState, Activity activity) {
		if (savedInstanceState != null) {
			// A recreated activity keeps its earlier value even if the meta-data has changed
			// since.
			tuType = savedInstanceState.getBoolean("tuType");
		} else {
			// Meta-data int 1 reads as "1" and gives true; a missing key reads as "0" and gives
			// false.
			tuType = "1".equals(RayMetaUtil.getMetaValue(activity, "tuType", "int"));
		}
	}

	public static void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("tuType", tuType);
	}

	public static void onGameStart() {
		platformAPI.onGameStart();
	}

	public static void onGameRestart() {
		platformAPI.onGameRestart();
	}

	public static void onGameResume() {
		platformAPI.onGameResume();
	}

	public static void onGamePause() {
		platformAPI.onGamePause();
	}

	public static void onGameStop() {
		platformAPI.onGameStop();
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		platformAPI.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Runs the game's call actionType on the channel with data, JSON text ("" stands for {}).
	 * Text that is not JSON goes to errorHandler and gives "".
	 */
	public static String apiCall(int actionType, String data, ActionListener listener) {
		JSONObject json;
		try {
			// data must not be null; an empty string becomes an empty object, so calls without
			// arguments still parse.
			json = new JSONObject(data.equals("") ? "{}" : data);
		} catch (JSONException e) {
			errorHandler(actionType, e.getMessage());
			return "";
		}
		// Numbers not listed here, such as 19, fall to default and return "" without reaching the
		// channel.
		switch (actionType) {
		case 13:
			return platformAPI.login(json, listener);
		case 14:
			return platformAPI.onExit(json, listener);
		case 15:
			return platformAPI.logout(json, listener);
		case 16:
			// Only purchase turns its JSON into a StoreItem, which fills defaults for absent
			// fields.
			return platformAPI.purchase(new StoreItem(json), listener);
		case 17:
			return platformAPI.gameLoginCallback(json);
		case 18:
			return platformAPI.getRayUserLvUp(json);
		case 20:
			return platformAPI.forceUpdateApp(json, listener);
		case 21:
			platformAPI.updateUserInfo(json);
			return "";
		default:
			return "";
		}
	}

	/** Hands data to listener under actionType, or to the game's listener when listener is null. */
	public static void outputResponse(int actionType, JSONObject data, ActionListener listener) {
		Log.d(TAG, "response " + actionType + " " + data);
		(listener != null ? listener : gameListener).callback(actionType, data);
	}

	public static void outputResponse(int actionType, JSONObject data) {
		outputResponse(actionType, data, null);
	}

	/** Reports an SDK or call error to the game's listener as {"msg": message} under code. */
	public static void errorHandler(int code, String message) {
		Log.e(TAG, "error " + code + " " + message);
		// Unlike outputResponse, this always goes to the game's listener and never to the
		// caller's.
		gameListener.callback(code, new JSONObject(Collections.singletonMap("msg", message)));
	}
}
