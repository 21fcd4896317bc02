/*
 * Integer task ids naming each kind of HTTP request: log and error reporting, the main purchase
 * call, and the per-channel front-end plugin requests.
 */
package com.pellaria.zjh.config;

/**
 * desc: http请求的常量
 *
 */
public class HttpContants {
	
	public final static  int PAY_REPORTED_LOG = 98; // 日志上报
	public final static  int SEND_ERROR_TASKID = 100; // 错误日志上报
	public final static  int PAY_PURCHASE_TASKID = 101; // 支付 请求地址
	public final static  int ALIPAY_ADVANCE_TASKID = 102; // 支付宝 前端插件
	public final static  int UNIONPAY_ADVANCE_TASKID = 103; // 银联 前端插件
	public final static  int SZFPAY_ADVANCE_TASKID = 104; //神州付 前端插件
	/**
	 * The numbers are not contiguous (105–107 and 109–112 are unused here) and nothing checks
	 * uniqueness, so a new id should pick a value not already listed.
	 */
	public final static  int TENPAY_ADVANCE_TASKID = 108;
	public final static  int MM_ADVANCE_TASKID = 113;
	public final static  int WOW_ADVANCE_TASKID = 114; // 联动优势前端插件
	public final static  int URL_HUI_TASKID = 115;
	public final static  int GOOGLE_ADVANCE_TASKID = 116;
	public final static  int FORTUMO_ADVANCE_TASKID = 117;
	public final static  int MYCARD_ADVANCE_TASKID = 118;
	public final static  int PAYPAL_ADVANCE_TASKID = 119;
	public final static  int YILIAN_ADVANCE_TAKDID = 120;
	public final static  int WEIXIN_ADVANCE_TAKDID = 121;
}
