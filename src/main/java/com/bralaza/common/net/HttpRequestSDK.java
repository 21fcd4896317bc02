/*
 * init stores the context and gives PlatformConfig the package name, version code and cache
 * directory path; finish drops the context and releases the HttpClientManager singleton.
 */
package com.bralaza.common.net;

import android.content.Context;

import com.bralaza.common.framwork.braodcast.ApkLoader;
import com.bralaza.common.net.base.config.PlatformConfig;
import com.bralaza.common.net.net.HttpClientManager;

public class HttpRequestSDK {
	private static Context mContext;

	public static void init(Context context) {
		mContext = context;
		PlatformConfig.init(context);

		PlatformConfig.setValue("APP_PKGNAME", mContext.getPackageName());
		PlatformConfig.setValue("VERSION_CODE", ApkLoader.getVersionCode(mContext));
		PlatformConfig.setValue("TEMP_PATH", mContext.getCacheDir().getAbsolutePath());
	}

	public static void finish() {
		mContext = null;
		HttpClientManager.getInstance().release();
	}
}
