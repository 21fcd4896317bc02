/*
 * Bridges to a native library for keys, an APK check and URL building; the Java overload of
 * getRequestUrl picks the host from the current pay flag before calling the native one.
 */
package com.pellaria.zjh.config;

import android.content.Context;

import com.pellaria.zjh.HuiZhi_GameCenter;

public class JNIClinet {

	static {
		// Runs once when the class is first used; if the library cannot be loaded, that first use
		// fails with an UnsatisfiedLinkError.
		System.loadLibrary("ihuizhisdkjni");
	}

	public static native String getPublicKey();

	public static native String getPrivateKey();
	
	public static native String checkApk(Context c,String appKey,String signServerIp,String signServerPort,String tape);

	public static native String getRequestUrl(String path,String host);

	public static native String getIMEIIMSI(String str);

	public static native String getSecretKey();
	
	public static String getRequestUrl(String path){
		String flag = HuiZhi_GameCenter.getInstance().getConfig().getPayFlag();
		String serverString = Constants.getHost(flag);
		String host = "https://"+serverString;
		return getRequestUrl(path, host);
	}

}
