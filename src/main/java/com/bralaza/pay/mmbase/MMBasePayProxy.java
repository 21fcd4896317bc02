/*
 * Adapts the GameInterface billing SDK to IPayProxy. initPay stores app details from the args map
 * and initializes the SDK. startPay reads a billing index and invoice from its map and starts
 * billing, with this object as the SDK callback. The SDK later calls onResult, which maps its code
 * to a proxy code and passes it to the PayCallBack and channel id saved by the latest startPay, so
 * startPay must run before a result can be reported.
 */
package com.bralaza.pay.mmbase;

import android.app.Activity;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import com.bralaza.pay.proxy.IPayProxy;
import com.bralaza.pay.proxy.PayCallBack;

import java.util.HashMap;

public class MMBasePayProxy implements IPayProxy, GameInterface.IPayCallback {
	
	private Activity context;
	
	private String appName;// 应用名称	
	private String companyName;// 公司名称
	private String telPhone;// 电话号码
	private String billingindex;// 计费代码
	private String invoice;// 发票
	
	private PayCallBack callback;
	private long channelId;

	@Override
	public void startPay(Activity context, long channelId, HashMap<String, Object> args, PayCallBack callback) {
		this.context = context;
		this.channelId = channelId;
		this.callback = callback;
		
		// Fails when args is null or lacks "billingindex" or "invoice"; the failure is reported at
		// once with code 1, and the SDK is never called.
		boolean isInitOk = initPayArgsFormMap(args);
		if (isInitOk) {
			Log.d("startPay", "billingindex = "+ billingindex + "; invoice = " + invoice);
			GameInterface.doBilling(context, true, true, billingindex, invoice, this);
		} else {
			callback.onPayResult(1, channelId, "移动基地支付参数错误", null);
		}
	}

	@Override
	public void initPay(Activity context, HashMap<String, Object> args) {
		this.context = context;
		
		initSDKFromMap(args);
		Log.d("initPay", "appName = " + appName + "; companyName = " + companyName + "; telPhone = " + telPhone);
		
		GameInterface.initializeApp(context);
	}
	
	private boolean initSDKFromMap(HashMap<String, Object> args) {
		
		boolean isInitOk = false;
		
		// All three keys must be present; otherwise the fields keep their previous values, which
		// are null before any successful call.
		if (args != null && args.containsKey("appname") && args.containsKey("companyname") && args.containsKey("telphone")) {
			appName = (String) args.get("appname");		
			companyName = (String) args.get("companyname");	
			telPhone = (String) args.get("telphone");
			isInitOk = true;
		}
		
		return isInitOk;		
	}
	
	private boolean initPayArgsFormMap(HashMap<String, Object> args) {
		
		boolean isInitOk = false;
		
		if (args != null && args.containsKey("billingindex") && args.containsKey("invoice")) {
			billingindex = (String) args.get("billingindex");
			invoice = (String) args.get("invoice");
			isInitOk = true;
		}
		
		return isInitOk;
	}

	@Override
	public void onResult(int resultCode, String billingIndex, Object obj) {
		String result;
		int retCode;
		
		// 1: 成功, 2: 失败, 其他: 取消
        switch (resultCode) {

	        // Success maps to 0, failure to -2, and any other code to -999; for example, SDK code
	        // 3 gives -999 with the cancel message.
	        case 1:
	            result = "购买道具：[" + billingIndex + "] 成功！";
	            retCode = 0;
	            break;

	        case 2:
	            result = "购买道具：[" + billingIndex + "] 失败！";
	            retCode = -2;
	            break;

	        default:
	            result = "购买道具：[" + billingIndex + "] 取消！";
	            retCode = -999;
	            break;
        }
        
        callback.onPayResult(retCode, channelId, result, null);
	}

}
