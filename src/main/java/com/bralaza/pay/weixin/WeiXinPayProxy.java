/*
 * Starts a WeChat app payment from order fields that the caller supplies. initPay must run first:
 * it reads WX_APPID from the manifest meta-data and creates and registers msgApi, which startPay
 * uses. startPay stores the activity, channel and callback, and copies six required strings out of
 * the params map. It then builds a PayReq and sends it. Failures before WeChat opens go to the
 * callback with code 1. The final result arrives later in WXCallBackActivity, which reads the
 * callback and app id back through the getters.
 */
package com.bralaza.pay.weixin;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.bralaza.pay.proxy.IPayProxy;
import com.bralaza.pay.proxy.PayCallBack;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

public class WeiXinPayProxy implements IPayProxy {
	private Activity context;
	private long channelId;
	private PayCallBack callback;
	private static final String TAG = "startPay";
	
	private IWXAPI msgApi;
	private String wxAppId, partnerId, prepayId,
	nonceStr, timeStamp, invoce, sign;
	
	@Override
	public void initPay(Activity context, HashMap<String, Object> params) {
		wxAppId = getAppInterMeta(context,"WX_APPID");
		// The api is created without an app id and then registered with the id read from
		// meta-data. If the meta-data is missing, that id is null.
		msgApi = WXAPIFactory.createWXAPI(context, null);
        msgApi.registerApp(wxAppId);
	}

	@Override
	public void startPay(Activity context, long channelId,
			HashMap<String, Object> params, PayCallBack callback) {
		this.context = context;
		this.channelId = channelId;
		this.callback = callback;

		boolean hasContent = initPayArgs(params);
		
		if(hasContent){
			PayReq request = new PayReq();
			request.appId = wxAppId;
			request.partnerId = partnerId;
			request.prepayId = prepayId;
			request.packageValue = "Sign=WXPay";
			request.nonceStr = nonceStr;
			request.timeStamp = timeStamp;
			request.extData = invoce;
			request.sign = sign;
			Log.d(TAG, "appId = " + request.appId + ";partnerId = " +
					request.partnerId + ";prepayId=" + request.prepayId + ";packageValue = " +
					request.packageValue + ";nonceStr = " + request.nonceStr + ";timeStamp = " +
					request.timeStamp + ";extData = " + request.extData + ";sign = " + request.sign);
			// The same app id is registered again just before sending, so the request and the
			// registration carry the same id.
			msgApi.registerApp(request.appId);
			// A false return means WeChat was never started. On true, nothing is reported here,
			// because the outcome is delivered through WXCallBackActivity.
			if (!msgApi.sendReq(request)) {
				callback.onPayResult(1, channelId, "调起微信支付失败", null);
			}
		}
		else{
			callback.onPayResult(1, channelId, "初始化参数失败", null);
		}
	}
	
	/**
	 * All six keys must be present, but only their presence is checked. A key mapped to null
	 * passes and leaves that field null. A value that is not a String throws ClassCastException
	 * out of startPay.
	 */
	private boolean initPayArgs(HashMap<String, Object> params){
		if(params == null
				||!params.containsKey("invoce")
				||!params.containsKey("nonceStr")
				||!params.containsKey("partnerId")
				||!params.containsKey("prepayId")
				||!params.containsKey("sign")
				||!params.containsKey("timeStamp")){
			return false;
		}
		
		invoce = (String)params.get("invoce");
		nonceStr = (String)params.get("nonceStr");
        partnerId = (String)params.get("partnerId");
        prepayId = (String)params.get("prepayId");
        sign = (String)params.get("sign");
        timeStamp = (String)params.get("timeStamp");
        
        return true;
	}
	
	
	/**
	 * Null until startPay has run on this instance.
	 */
	public PayCallBack getPayCallBack(){
		return callback;
	}
	
	/**
	 * Null until initPay has run on this instance.
	 */
	public String getWeiXinAppId(){
		return wxAppId;
	}
	

	/**
	 * Returns the meta-data value as text, or null. A missing key makes get return null, and the
	 * toString call then throws. That exception is caught, so the method returns null. A numeric
	 * meta-data value comes back as its decimal digits.
	 */
	public String getAppInterMeta(Context context, String key) {
		String value = null;
		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (ai != null && ai.metaData != null) {
				value = ai.metaData.get(key).toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

}
