package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for Alipay's payment SDK (com.alipay.sdk.app), which no registry serves. pay answers
 * at once with Alipay's result string; the user cancels (6001) unless a test sets resultStatus.
 */
public class PayTask {

	/** The status pay answers. Only a test sets it ("9000" pays). */
	public static String resultStatus = "6001";

	/**
	 * Ignores activity; Alipay's PayTask shows its payment screen there.
	 */
	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		String status = resultStatus;
		return "resultStatus={" + status + "};memo={};result={"
				+ ("9000".equals(status) ? orderInfo : "") + "}";
	}
}
