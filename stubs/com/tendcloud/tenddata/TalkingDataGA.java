/*
 * Stand-in for the TalkingData game analytics SDK (com.tendcloud.tenddata): it sends nothing and
 * logs each call with its values under the tag "TalkingData".
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

public class TalkingDataGA {
	static final String TAG = "TalkingData";

	public static void init(Context context, String appId, String channelId) {
		Log.d(TAG, "init " + appId + " " + channelId);
	}

	public static void onResume(Activity activity) {
		Log.d(TAG, "onResume");
	}

	public static void onPause(Activity activity) {
		Log.d(TAG, "onPause");
	}

	/** One id per install, kept in the app's preferences. */
	public static String getDeviceId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		String id = prefs.getString("deviceId", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("deviceId", id).apply();
		}
		return id;
	}

	public static void onEvent(String eventId, Map<String, Object> data) {
		Log.d(TAG, "onEvent " + eventId + " " + data);
	}
}
