/*
 * Starts a UnionPay payment from a transaction number and later reads its outcome from the
 * activity result. startPay needs only the "tn" entry and launches the UnionPay activity; it
 * reports a result itself only when arguments are missing or the launch throws.
 * handleActivityResult reads the "pay_result" extra and reports through the callback passed to it,
 * not the stored fields.
 */
package com.bralaza.pay.other.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.bralaza.pay.proxy.IPayHandleActivityResult;
import com.bralaza.pay.proxy.IPayProxy;
import com.bralaza.pay.proxy.PayCallBack;
import com.bralaza.pay.proxy.PayConstants.PayRetCode;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.HashMap;

/**
 * 中国银联支付
 *
 */
public class UnionPayManager implements IPayProxy, IPayHandleActivityResult {

	private String tn;

	private Activity context;
	private long channelId;
	private PayCallBack callback;

	private boolean initPayArgsFromMap(HashMap<String, Object> argMap) {
		boolean initOk = false;
		if (argMap != null && argMap.containsKey("tn")) {
			tn = (String) argMap.get("tn");
			initOk = true;
		}
		return initOk;
	}

	@Override
	public void initPay(Activity context, HashMap<String, Object> argmap) {

	}

	@Override
	public void startPay(Activity context, long channelId, HashMap<String, Object> argmap, PayCallBack callback) {
		this.context = context;
		this.channelId = channelId;
		this.callback = callback;
		boolean isInitOk = initPayArgsFromMap(argmap);
		if (isInitOk) {
			try {
				// Returning here means only that the launch was attempted; the payment result
				// arrives later through handleActivityResult.
				UPPayAssistEx.startPayByJAR(context, PayActivity.class, null, null, tn, "00");
			} catch (Exception e) {
				e.printStackTrace();
				callback.onPayResult(PayRetCode.PAY_EXCEPTION_ERROR, channelId, "支付失败", "银联支付出现异常Exception:" + e.getMessage());
			}
		} else {
			callback.onPayResult(1, channelId, "支付参数错误", null);
		}
	}

	@Override
	public void handleActivityResult(long channelId, int requestCode, int resultCode, Intent data,
			PayCallBack callback) {
		if (data != null) {
			/*
			 * 支付控件返回字符串:success、fail、cancel
			 * 分别代表支付成功，支付失败，支付取消
			 */
			String str = data.getExtras().getString("pay_result");
			// requestCode and resultCode are not consulted; the outcome depends on this extra
			// alone. An empty value, or any string other than the three below, produces no
			// callback.
			if (!TextUtils.isEmpty(str)) {
				if (str.equalsIgnoreCase("success")) {
					callback.onPayResult(0, channelId, "支付成功", null);
				} else if (str.equalsIgnoreCase("fail")) {
					callback.onPayResult(1, channelId, "支付失败", null);
				} else if (str.equalsIgnoreCase("cancel")) {
					// Cancellation gets -999, distinct from the 1 used for failure.
					callback.onPayResult(-999, channelId, "用户取消支付", null);
				}
			}
		} else {
			callback.onPayResult(1, channelId, "支付失败", null);
		}

	}
}
