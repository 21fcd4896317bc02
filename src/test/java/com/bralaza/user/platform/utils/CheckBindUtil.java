/*
 * Returns whatever a test last stored in tourist, ignoring both the context and payerId, so each
 * test decides the tourist check's answer.
 */
package com.bralaza.user.platform.utils;

import android.content.Context;

/** Test helper: the user platform's tourist check, which PaymentActivity looks up by name. */
public class CheckBindUtil {

	public static boolean tourist;

	public static boolean isTourist(Context context, String payerId) {
		return tourist;
	}
}
