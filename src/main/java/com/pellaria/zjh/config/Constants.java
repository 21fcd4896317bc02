/*
 * Holds the client version, fixed identifiers and contact strings. It also has two helpers:
 * getHost picks the payment host from a pay flag, and getTenPayAPKPath builds a storage directory
 * path.
 */
package com.pellaria.zjh.config;

import android.content.Context;
import android.os.Environment;

import com.pellaria.zjh.utils.MobileUtil;

import java.io.File;

/**
 * desc: 常量
 * 
 */
public class Constants {

	/** 客户端版本 */
	public final static String version = "2.0.8";

	/** 应用标识 */
	public static final String unionCpCode = "YOUR_CP_CODE";
	public static String BRALAZA_PRODECT_CODE = "BOXPAY";
	public final static String REPORTED_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC6ssOSGa4zFRGvga9rqDrLhGNJg4M0+4EPmWiEOzhx/QD1RbBBkZecyldbmSYI1r5syqkk32KSLEX0AsryFmdm/y0CCF5wU3UgAOGU7aS3M49iZ5RKQbiZrhyRp7UqKfEmRn3Ocr9PXoLR+m4hVEYZ8lu366/PAsNnM63TBFAFyQIDAQAB";

	/** 海外支付域名 */
	public final static String OVERSEA_HOST = "overseapay.example";
	/** 国内支付域名 */
	public final static String HOME_HOST = "pay.example";

	/** 根据渠道标识获取对应的HOST */
	public static String getHost(String payFlag) {
		// Only the exact flag "2" selects OVERSEA_HOST; null, empty or any other value falls back
		// to HOME_HOST, and the constant-first equals needs no null check.
		if ("2".equals(payFlag)) {
			return OVERSEA_HOST;
		}
		return HOME_HOST;
	}

	/** 财付通APK的存放路径 */
	public static String getTenPayAPKPath(Context context) {
		StringBuffer path = new StringBuffer();
		// With external storage the result is the storage root plus "/tencent/", with a trailing
		// separator. Otherwise it is the app files dir plus "/data/" plus the package name, with
		// none, e.g. ".../files/data/com.example.app", so callers appending a file name must
		// handle both shapes.
		if (MobileUtil.checkSDCard()) {
			path.append(Environment.getExternalStorageDirectory().getPath())
					.append(File.separator).append("tencent")
					.append(File.separator);
		} else {
			String packageName = MobileUtil.getPackName(context);
			path.append(context.getFilesDir().getPath()).append(File.separator).append("data/")
					.append(packageName);
		}
		return path.toString();
	}

	// 联网版本的合作方标识
	public static final String HUIZHI_PLATFORMID = "YOUR_PLATFORM_ID";

	public static final String HUIZHI_PARTNERID = "YOUR_PARTNER_ID";

	// ************** 以下为联通相关参数 ************
	public final static String unionCpId = "YOUR_CP_ID";

	public final static String unionCompanyName = "Example Co.";
	public final static String unionTelphone = "400-000-0000";

	// ************** 以上为联通相关参数 ************
}
