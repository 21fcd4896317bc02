/*
 * Reads and writes single values in one private preferences file.
 */
package com.pellaria.zjh.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The pay SDK's own shared preferences.
 */
public class ShareUtil {

	/**
	 * Changing this name leaves every value already saved under it unreachable.
	 */
	private static final String NAME = "hz_pay";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getStringLocalValue(Context context, String key) {
		// A missing key reads as null here and as false in getBooleanLocalValue.
		return getPreferences(context).getString(key, null);
	}

	public static void setStringLocalValue(Context context, String key, String value) {
		// commit writes synchronously and blocks the calling thread until the file is saved.
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static boolean getBooleanLocalValue(Context context, String key) {
		return getPreferences(context).getBoolean(key, false);
	}

	public static void setBooleanLocalValue(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}
}
