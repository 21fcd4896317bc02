/*
 * Receives the pay proxy's result for one payment attempt, reports it, and forwards it to the UI
 * through a Handler. The request and phone info are read from HuiZhi_GameCenter at callback time,
 * and their getters are called without null checks. Both must therefore be set there before any
 * payment result arrives.
 */
package com.pellaria.zjh.pay;

import android.os.Handler;
import android.util.Log;

import com.bralaza.pay.proxy.PayCallBack;
import com.bralaza.pay.proxy.PayConstants.PayRetCode;
import com.pellaria.zjh.HuiZhi_GameCenter;
import com.pellaria.zjh.config.Constants;
import com.pellaria.zjh.utils.MobileUtil;
import com.pellaria.zjh.vo.PaymentResult;
import com.pellaria.zjh.vo.PhoneInfoVo;

public class PaymentCallback implements PayCallBack {

	private Handler mHandler;

	public PaymentCallback(Handler mHandler) {
		this.mHandler = mHandler;
	}
	
	@Override
	public void onPayResult(int retCode, long channelId, String desc, Object obj) {
		//支付回调
		Log.d("onPayResult", "retCode = " + retCode);
		HuiZhi_PayRequest payRequest = HuiZhi_GameCenter.getInstance().getPayRequest();
		PhoneInfoVo phoneInfoVo = HuiZhi_GameCenter.getInstance().getPhoneInfoVo();

		// An exception result that carries a detail object first posts that detail as an error
		// log, then is reported and forwarded as code 1. In that case the usage log and the
		// handler never see PAY_EXCEPTION_ERROR.
		if (retCode == PayRetCode.PAY_EXCEPTION_ERROR && obj != null) {
			MobileUtil.postErrorLog(HuiZhi_GameCenter.getInstance()
					.getContext(), obj.toString(), "com.pellaria.zjh_error",
					phoneInfoVo, payRequest);
			retCode = 1;
		}
		
		MobileUtil.reportUserPayLog(HuiZhi_GameCenter.getInstance().getContext(), HuiZhi_GameCenter.getInstance().getPaySettingVo(), 
				payRequest.getAppId(), payRequest.getQn(), 
				channelId+"", phoneInfoVo.getImei(), 
				phoneInfoVo.getPhoneModel(), phoneInfoVo.getImsi(), 
				phoneInfoVo.getSpType()+"", payRequest.getReqFee(), retCode+"",
				Constants.BRALAZA_PRODECT_CODE,
				desc,payRequest.getInvoice(),payRequest.getPayerId()
				);
		
		PaymentResult result = new PaymentResult();
		result.channelId = channelId; 
		result.desc = desc;
		result.retCode = retCode;
		// Receivers find the PaymentResult in msg.obj under PAY_RESULT_MSG, and its channelId
		// tells which channel produced the result.
		android.os.Message msg = new android.os.Message();
		msg.obj = result;
		msg.what = PayMsgs.PayRequestLogicMsg.PAY_RESULT_MSG;
		mHandler.sendMessage(msg);
	}

}
