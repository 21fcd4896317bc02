/*
 * Routes a payment request to a manager chosen by channel id, creating a new Alipay, UnionPay or
 * Tenpay manager on each call and passing the activity, argument map and callback straight
 * through. Unknown channels get an immediate failure. Activity results are forwarded only for the
 * two channels handled by UnionPay, the one manager here that reads its outcome from an activity
 * result.
 */
package com.bralaza.pay.other;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.bralaza.pay.other.alipay.AliPayManager;
import com.bralaza.pay.other.tenpay.TenPayManager;
import com.bralaza.pay.other.unionpay.UnionPayManager;
import com.bralaza.pay.proxy.IPayHandleActivityResult;
import com.bralaza.pay.proxy.IPayProxy;
import com.bralaza.pay.proxy.PayCallBack;
import com.bralaza.pay.proxy.PayConstants.PayChannelId;

import java.util.HashMap;

/**
 * 其他支付Proxy
 *
 */
public class OtherPayProxy implements IPayProxy, IPayHandleActivityResult {

	@Override
	public void initPay(Activity context, HashMap<String, Object> argmap) {
	}

	@Override
	public void startPay(Activity context, long channelId, HashMap<String, Object> argmap, PayCallBack callback) {
		IPayProxy mPayProxy = null;
		// Alipay
		if (channelId == PayChannelId.PAY_CHANNEL_ALIPAY) {
			mPayProxy = new AliPayManager();
		// UnionPay
		} else if (channelId == PayChannelId.PAY_CHANNEL_CREDIT || channelId == PayChannelId.PAY_CHANNEL_UNION) {
			mPayProxy = new UnionPayManager();
		// Tenpay
		} else if (channelId == PayChannelId.PAY_CHANNEL_TENPAY) {
			mPayProxy = new TenPayManager();
		}

		// The chosen manager reports the result itself; this class reports only when no channel
		// matches, with code 1.
		if (mPayProxy != null) {
			Log.d("startPay", mPayProxy.getClass().getSimpleName());
			mPayProxy.startPay(context, channelId, argmap, callback);
		} else {
			callback.onPayResult(1, channelId, "不支持该支付方式", null);
		}

	}

	@Override
	public void handleActivityResult(long channelId, int requestCode, int resultCode, Intent data, PayCallBack callback) {
		if (channelId == PayChannelId.PAY_CHANNEL_CREDIT || channelId == PayChannelId.PAY_CHANNEL_UNION) {
			// A new instance works here because UnionPay's result handling reads only its
			// parameters, not state stored by startPay.
			IPayHandleActivityResult mPayProxy = new UnionPayManager();
			mPayProxy.handleActivityResult(channelId, requestCode, resultCode, data, callback);
		}
	}

}
