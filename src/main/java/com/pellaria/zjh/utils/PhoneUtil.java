/*
 * Collects device identifiers and the operator kind into a PhoneInfoVo, which the pay reports
 * read.
 */
package com.pellaria.zjh.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.pellaria.zjh.vo.PhoneInfoVo;

public class PhoneUtil {

	/**
	 * Reads the phone's ids and its SIM operator; null when the phone has no telephony service.
	 * Ids that the app may not read stay null.
	 */
	public static PhoneInfoVo getPhoneInfoVo(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm == null) {
			return null;
		}
		PhoneInfoVo vo = new PhoneInfoVo();
		vo.setPhoneModel(Build.MODEL);
		// The operator is read before the guarded block, so spType is set even when the ids can't
		// be read.
		vo.setSpType(getSpType(tm.getSimOperator()));
		// The four id reads share one try, so a refusal stops the reads that follow and leaves
		// those ids null.
		try {
			vo.setImei(tm.getDeviceId());
			vo.setImsi(tm.getSubscriberId());
			vo.setLine1Number(tm.getLine1Number());
			vo.setSimSerialNumber(tm.getSimSerialNumber());
		} catch (SecurityException e) {
			// READ_PHONE_STATE not granted
		}
		return vo;
	}

	/** 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 any other operator. */
	private static int getSpType(String operator) {
		// Codes must match exactly; null or an unlisted code falls through to 0.
		if ("46000".equals(operator) || "46002".equals(operator) || "46007".equals(operator)) {
			return 1;
		} else if ("46001".equals(operator) || "46006".equals(operator)) {
			return 2;
		} else if ("46003".equals(operator) || "46005".equals(operator) || "46011".equals(operator)) {
			return 3;
		}
		return 0;
	}
}
