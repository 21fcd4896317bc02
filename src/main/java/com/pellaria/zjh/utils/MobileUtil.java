/*
 * Builds the parameter maps for the error report and the payment step report and hands both to one
 * private post helper. The helper fills in a missing context from the game center and queues a
 * background HTTP task with no callback. Every report carries Constants.version. Any exception
 * while posting is swallowed, and a report with no context at all is dropped without notice.
 */
package com.pellaria.zjh.utils;

import android.content.Context;
import android.os.Environment;

import com.pellaria.zjh.HuiZhi_GameCenter;
import com.pellaria.zjh.config.Constants;
import com.pellaria.zjh.config.HttpContants;
import com.pellaria.zjh.config.JNIClinet;
import com.pellaria.zjh.http.HttpUtil;
import com.pellaria.zjh.http.Task;
import com.pellaria.zjh.pay.HuiZhi_PayRequest;
import com.pellaria.zjh.vo.PhoneInfoVo;
import com.pellaria.zjh.vo.json.attr.PaySettingVo;

import java.util.HashMap;
import java.util.Map;

/**
 * Device helpers and the two reports sent to the pay server: the usage log of each payment step
 * and the error log. Reports are posted in the background with no callback and never throw.
 */
public class MobileUtil {

	/**
	 * True only when external storage is mounted with read and write access.
	 */
	public static boolean checkSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getPackName(Context context) {
		return context.getPackageName();
	}

	/**
	 * Posts an error text. Without a context the game center's is used; vo and request may be
	 * null.
	 */
	public static void postErrorLog(Context context, String msg, String tag, PhoneInfoVo vo,
			HuiZhi_PayRequest request) {
		// The tag tells error sources apart; MyCrashHandler sends its own.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("msg", msg);
		params.put("tag", tag);
		params.put("version", Constants.version);
		// Device fields are added only when phone info is known, so a crash that happens before
		// the phone is read still gets reported.
		if (vo != null) {
			params.put("imei", vo.getImei());
			params.put("imsi", vo.getImsi());
			params.put("phoneModel", vo.getPhoneModel());
		}
		if (request != null) {
			params.put("appId", request.getAppId());
			params.put("qn", request.getQn());
			params.put("invoice", request.getInvoice());
		}
		post(context, HttpContants.SEND_ERROR_TASKID, "errorLog", params);
	}

	/**
	 * Posts one step of a payment (order made, channel result, cancel ...) to the usage log.
	 */
	public static void reportUserPayLog(Context context, PaySettingVo paySettingVo, String appId,
			String qn, String channelId, String imei, String phoneModel, String imsi,
			String spType, String reqFee, String retCode, String productCode, String desc,
			String invoice, String payerId) {
		// Every field goes in even when it is null, because HashMap keeps null values.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appId", appId);
		params.put("qn", qn);
		params.put("channelId", channelId);
		params.put("imei", imei);
		params.put("phoneModel", phoneModel);
		params.put("imsi", imsi);
		params.put("spType", spType);
		params.put("reqFee", reqFee);
		params.put("retCode", retCode);
		params.put("productCode", productCode);
		params.put("desc", desc);
		params.put("invoice", invoice);
		params.put("payerId", payerId);
		params.put("version", Constants.version);
		post(context, HttpContants.PAY_REPORTED_LOG, "payLog", params);
	}

	private static void post(Context context, int taskId, String path, Map<String, Object> params) {
		// The try also covers the game-center lookup, so a failure there is swallowed like any
		// other.
		try {
			if (context == null) {
				context = HuiZhi_GameCenter.getInstance().getContext();
			}
			if (context != null) {
				// JNIClinet builds the request URL from the path name.
				Task task = new Task(context, taskId, JNIClinet.getRequestUrl(path), params, -1);
				HttpUtil.getInstance().doPostTask(task, null);
			}
		} catch (Exception e) {
			// a report must never break the payment
		}
	}
}
