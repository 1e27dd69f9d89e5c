/*
 * Reads one entry of the application's manifest meta-data as text, for GameAPI's channel choice
 * and price setting.
 */
package com.cyverex.gameapi.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class RayMetaUtil {

	/**
	 * Reads the application meta-data value under name. Type "int" reads an integer and returns it
	 * as text (a missing key gives "0"); any other type reads a string.
	 */
	public static String getMetaValue(Context context, String name, String type) {
		Bundle metaData;
		try {
			metaData = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns null rather than throwing, so callers such as GameAPI.setup fail later on
			// the null.
			return null;
		}
		if ("int".equals(type)) {
			// An entry stored as a string is not read by getInt, which gives 0 for it as well.
			return String.valueOf(metaData.getInt(name));
		}
		return metaData.getString(name);
	}
}
