package com.tenpay.android.service;

import java.util.Map;

import org.json.JSONObject;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

/**
 * Stand-in for Tenpay's payment service helper, which no registry serves. The service counts as
 * installed; pay answers on the given handler with the request code and a JSON statusCode. The
 * user gives up (66200003) unless a test sets statusCode.
 */
public class TenpayServiceHelper {

	/** The statusCode pay answers. Only a test sets it ("0" pays). */
	public static String statusCode = "66200003";

	public TenpayServiceHelper(Context context) {
	}

	public void setLogEnabled(boolean enabled) {
	}

	/**
	 * Ignores version and never checks for the real service.
	 */
	public boolean isTenpayServiceInstalled(int version) {
		return true;
	}

	public void installTenpayService(DialogInterface.OnCancelListener listener, String apkPath) {
		// nothing can be installed here: the user cancels
		listener.onCancel(null);
	}

	/**
	 * payInfo is ignored; no payment is made.
	 */
	public void pay(Map<String, String> payInfo, Handler handler, int what) {
		handler.obtainMessage(what, "{\"statusCode\":" + JSONObject.quote(statusCode) + "}")
				.sendToTarget();
	}
}
