/*
 * Defines the integer what codes that the pay classes post to an android.os.Handler. One group
 * drives the loading dialog, and the other reports payment outcomes, such as PAY_ERROR from
 * UrlRequestCallBack and PAY_RESULT_MSG from PaymentCallback.
 */
package com.pellaria.zjh.pay;

public class PayMsgs {
	
	// ---------- 展示给用户的对话框 ----------
	public static final class SendLoadingMsg {
		/**
		 * 64 * 1024 = 65536, so SHOW is 65537 and DISMISS is 65538.
		 */
		public static final int BASE = 64 * 1024;
		public static final int SHOW = BASE + 1;
		public static final int DISMISS = BASE + 2;
	}
	// ---------- 展示给用户的对话框 ----------
	// ---------- 当 Pay 执行完毕时给的结果 ----------
	public static final class PayRequestLogicMsg {

		/**
		 * Twice SendLoadingMsg.BASE, so the result codes stay apart from the loading dialog's SHOW
		 * and DISMISS.
		 */
		public static final int BASE = SendLoadingMsg.BASE * 2;

		public static final int PAY_ERROR = BASE + 1;
		public static final int PAY_FAIL = BASE + 2;
		public static final int PAY_ORDER_SUCCESS = BASE + 3;
		public static final int MM_PAY_ORDER_SUCCESS = BASE + 4;
		/**
		 * With BASE at 131072 this is 131077; PaymentCallback sends it with a PaymentResult in
		 * Message.obj.
		 */
		public static final int PAY_RESULT_MSG = BASE + 5;
		public static final int ALI_PAY_ORDER_SUCCESS = BASE + 6;
		public static final int UNION_PAY_ORDER_SUCCESS = BASE + 7;
		public static final int TEN_PAY_ORDER_SUCCESS = BASE + 8;
		public static final int HUI_PAY_ORDER_SUCCESS = BASE + 9;
		public static final int GOOGLE_PAY_ORDER_SUCCESS = BASE + 10;
		public static final int FORTUMO_PAY_ORDER_SUCCESS = BASE + 11;
		public static final int MYCARD_PAY_ORDER_SUCCESS = BASE + 12;
		public static final int PAYPAL_PAY_ORDER_SUCCESS = BASE + 13;
		public static final int YILAIN_PAY_ORDER_SUCCESS = BASE + 14;
		public static final int WEIXIN_PAY_ORDER_SUCCESS = BASE + 15;

	}
	// ---------- 当 Pay 执行完毕时给的结果 ----------
}
