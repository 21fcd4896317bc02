/*
 * Wraps android.util.Log: each level writes only while isDebug is true and the message is
 * non-empty, so null or empty messages are skipped.
 */
package com.pellaria.zjh.http;

import android.text.TextUtils;
import android.util.Log;

/**
 * desc: 日志输出<br>
 * 
 */
public class Mlog {
	/**
	 * Public and mutable; setting it false at run time silences all four methods at once.
	 */
	public static boolean isDebug = true;

	public static void e(String tag, String msg) {
		if (isDebug && !TextUtils.isEmpty(msg)) {
			Log.e(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (isDebug && !TextUtils.isEmpty(msg)) {
			Log.w(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (isDebug && !TextUtils.isEmpty(msg)) {
			Log.i(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (isDebug && !TextUtils.isEmpty(msg)) {
			Log.d(tag, msg);
		}
	}
}
