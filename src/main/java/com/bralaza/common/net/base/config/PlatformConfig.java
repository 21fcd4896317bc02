package com.bralaza.common.net.base.config;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's settings for this process: APP_CHANNELID, APP_ID, SERVICE_START_FROM,
 * APP_PKGNAME, VERSION_CODE and TEMP_PATH (where Logger keeps its files).
 */
public class PlatformConfig {
	private static final Map<String, String> values = new HashMap<String, String>();
	private static boolean inited;

	/** Sets APP_PKGNAME and TEMP_PATH from the first context; later calls change nothing. */
	public static synchronized void init(Context context) {
		if (inited) {
			return;
		}
		inited = true;
		values.put("APP_PKGNAME", context.getPackageName());
		values.put("TEMP_PATH", context.getCacheDir().getAbsolutePath());
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static synchronized void setValue(String key, String value) {
		values.put(key, value);
	}

	public static synchronized String getValue(String key) {
		return values.get(key);
	}
}
