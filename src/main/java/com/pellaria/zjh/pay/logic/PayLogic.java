/*
 * Drives the pay proxy from the game side. initSDK registers channels, and each start method packs
 * channel-specific keys into a HashMap and calls PayProxyCenter.startPay with a fresh
 * PaymentCallback around the caller's Handler, so every channel's result arrives on that Handler
 * as PAY_RESULT_MSG. handleActivityResult routes Activity results through the same callback path.
 * The key getters and checkApk choose between native JNIClinet values and the HuiZhi_GameCenter
 * config based on isOursApp.
 */
package com.pellaria.zjh.pay.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.bralaza.pay.proxy.PayConstants.PayChannelId;
import com.bralaza.pay.proxy.PayConstants.PayProxyKey;
import com.bralaza.pay.proxy.PayProxyCenter;
import com.pellaria.zjh.HuiZhi_GameCenter;
import com.pellaria.zjh.config.Constants;
import com.pellaria.zjh.config.JNIClinet;
import com.pellaria.zjh.pay.HuiZhi_PayRequest;
import com.pellaria.zjh.pay.PaymentCallback;
import com.pellaria.zjh.utils.MobileUtil;
import com.pellaria.zjh.vo.PayConfig;
import com.pellaria.zjh.vo.json.attr.WeiXinPaymentResult;

import java.util.HashMap;
import java.util.Map;

public class PayLogic {

	/**
	 * Created when the class loads, so getInstance never returns null and needs no locking.
	 */
	private static PayLogic mPayLogic = new PayLogic();

	public static PayLogic getInstance() {
		return mPayLogic;
	}
	
	/**
	 * Initializes proxy channel types chosen by spType and the proxy's package type. Types 5, 6,
	 * 8, 9, 10 and 12 are always initialized. time1 is reset after each block, so each log line
	 * times only its own block.
	 */
	public void initSDK(Activity mContext, PayConfig configVo, int spType) {
		Map<String, Object> params;
		long time1 = System.currentTimeMillis();
		// spType 1 is the only case that registers the MM and MM base channels.
		if( spType == 1 ){		
			//MM
			params = new HashMap<String, Object>();
			params.put("appid", configVo.getMmAppId());
			params.put("appkey", configVo.getMmAppKey());
			// Only the MM init is guarded: its exception is posted as an error log and
			// initialization continues. An exception from the MM base init below propagates out of
			// initSDK and skips every remaining channel.
			try {
			    PayProxyCenter.getInstance().initPay(mContext, PayProxyKey.PAY_PROXY_MM, params);
			} catch (Exception e) {
				MobileUtil.postErrorLog(mContext, "移动MM初始化Exception:"+e.getMessage(), "com.pellaria.zjh_error", null, null);
			}
			// The log reports the milliseconds elapsed since time1 whether or not the init threw.
			Log.d("initPay", "initMM costTime : "+(System.currentTimeMillis()-time1)+"ms");
			
			
			time1 = System.currentTimeMillis();
			//MM基地
			params = new HashMap<String, Object>();
			params.put("appname", configVo.getAppName());
			params.put("companyname", "样例工作室");
			params.put("telphone", "400-000-0000");
			PayProxyCenter.getInstance().initPay(mContext, PayProxyKey.PAY_PROXY_MM_BASE, params);
			Log.d("initPay", "initMMBase costTime : "+(System.currentTimeMillis()-time1)+"ms");
		
			time1 = System.currentTimeMillis();
		}
		
		// The package type can add type 4 or type 3 even when spType selects a different channel,
		// so both may be initialized in one call.
		int packageType = PayProxyCenter.getInstance().getPackageType();
		// Example: spType 1 in a package whose type is PAY_PROXY_UNICOM initializes MM, MM base
		// and Unicom, plus the six unconditional channels below.
		if (spType == 2 || packageType == PayProxyKey.PAY_PROXY_UNICOM) {// 其他渠道可以选择是否加入联通渠道
			//联通
			params = new HashMap<String, Object>();
			params.put("unionappid", configVo.getUnionAppId());
			params.put("unionappname", configVo.getAppName());
			params.put("unioncompanyname", "样例工作室");
			params.put("unioncpcode", "YOUR_UNION_CP_CODE"); 
			params.put("unioncpid", "YOUR_UNION_CP_ID");
			params.put("uniontelphone", "400-000-0000");
			PayProxyCenter.getInstance().initPay(mContext, PayProxyKey.PAY_PROXY_UNICOM, params);
			Log.d("initPay", "initUnicom costTime : "+(System.currentTimeMillis()-time1)+"ms");
			
			time1 = System.currentTimeMillis();
		}
		
		// spType 2 reaches this block only when the package type is PAY_PROXY_AI_YOU, while spType
		// 3 always does.
		if (spType == 3 || packageType == PayProxyKey.PAY_PROXY_AI_YOU) {// 其他渠道可以选择是否加入爱贝渠道
		//爱贝
			PayProxyCenter.getInstance().initPay(mContext, PayProxyKey.PAY_PROXY_AI_YOU, null);
			Log.d("initPay", "initAi costTime : "+(System.currentTimeMillis()-time1)+"ms");
			time1 = System.currentTimeMillis();
		}
		
		// These six inits run for every spType and package type, after any channel-specific ones.
		PayProxyCenter.getInstance().initPay(mContext, PayProxyKey.PAY_PROXY_OTHER, null);
		PayProxyCenter.getInstance().initPay(mContext, PayProxyKey.PAY_PROXY_MYCARD, null);
		PayProxyCenter.getInstance().initPay(mContext, PayProxyKey.PAY_PROXY_FORTUMO, null);
		PayProxyCenter.getInstance().initPay(mContext, PayProxyKey.PAY_PROXY_PAYPAL, null);
		PayProxyCenter.getInstance().initPay(mContext, PayProxyKey.PAY_PROXY_GOOGLE, null);
		PayProxyCenter.getInstance().initPay(mContext, PayProxyKey.PAY_PROXY_WEIXIN, null);
		// This last log covers all six calls together.
		Log.d("initPay", "initOther costTime : "+(System.currentTimeMillis()-time1)+"ms");
	}

	/**
	 * 中国移动起点支付
	 * @param mContext
	 * @param os
	 * @param paycode
	 */
	public void startMMPay(Activity mContext, String os, String paycode ,Handler mHandler){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("os", os);
		params.put("paycode", paycode);
		// Each call builds its own PaymentCallback, so the result goes to whichever Handler this
		// call was given.
		PayProxyCenter.getInstance().startPay(mContext, PayChannelId.PAY_CHANNEL_MM, params, new PaymentCallback(mHandler));
	}
	
	
	/**
	 * 联通支付
	 * @param mContext
	 * @param mPayRequest
	 */
	public void startWOWPay(Activity mContext,HuiZhi_PayRequest mPayRequest,Handler mHandler){
		Map<String, Object> valueMap = new HashMap<String, Object>();
		// The request URL comes from the native JNIClinet lookup, not from the fields of the pay
		// request.
		valueMap.put("requesturl", JNIClinet.getRequestUrl("wowPayAdvance"));
		valueMap.put("vaccode", mPayRequest.getVacCode());
		valueMap.put("customcode", mPayRequest.getCustomCode());
		valueMap.put("tradename", mPayRequest.getTradeName());
		valueMap.put("reqfee", mPayRequest.getReqFee());	
		valueMap.put("invoice", mPayRequest.getInvoice());
		valueMap.put("payerid", mPayRequest.getPayerId());
		 // Values read from mPayRequest are null where their setters were never called, except
		 // payerid, which defaults to "0".
		 PayProxyCenter.getInstance().startPay(mContext,PayChannelId.PAY_CHANNEL_UNIW, valueMap, new PaymentCallback(mHandler));
	}
	
	/**
	 * 爱贝支付
	 * 
	 */
	public void startAiPay(Activity mContext,HuiZhi_PayRequest mPayRequest,Handler mHandler){
		Map<String, Object> valueMap = new HashMap<String, Object>();
		// This channel uses the key "invoice", while PayPal, Google, Fortumo and WeiXin use
		// "invoce", so copy the key of the target channel when adding fields.
		valueMap.put("invoice", mPayRequest.getInvoice());
		valueMap.put("reqfee", mPayRequest.getReqFee());
		valueMap.put("tradedesc", mPayRequest.getTradeDesc());
		valueMap.put("priority", "other");
		 PayProxyCenter.getInstance().startPay(mContext,PayChannelId.PAY_CHANNEL_AI_YOU, valueMap, new PaymentCallback(mHandler));
	}
	
	
	
	/**
	 * 发送短信
	 */
	public void startSmsPay(Activity mContext,HuiZhi_PayRequest mPayRequest,Handler mHandler){
		Map<String, Object> valueMap = new HashMap<String, Object>();
		valueMap.put("target", "13800000000");
		valueMap.put("content", "Hello,测试消息而已，忽略我吧！");
		PayProxyCenter.getInstance().startPay(mContext, PayChannelId.PAY_CHANNEL_SMS,valueMap,new PaymentCallback(mHandler));
	}
	
	/**
	 * 支付宝支付
	 */
	public void startAliPay(Activity mContext, String url, Handler mHandler) {
		Map<String, Object> valueMap = new HashMap<String, Object>();
		valueMap.put("payrul", url);
		PayProxyCenter.getInstance().startPay(mContext, PayChannelId.PAY_CHANNEL_ALIPAY,valueMap,new PaymentCallback(mHandler));
	}
	
	/**
	 * 银联支付
	 * @param mContext 
	 */
	public void startUnionPay(Activity mContext,String tn,Handler mHandler){
		Map<String, Object> valueMap = new HashMap<String, Object>();
		// The tn value is handed to the Union channel unchanged; this method does not validate it.
		valueMap.put("tn", tn);
		PayProxyCenter.getInstance().startPay(mContext, PayChannelId.PAY_CHANNEL_UNION, valueMap, new PaymentCallback(mHandler));
	}
	
	/**
	 * 财付通支付
	 * 
	 * @param mContext
	 * @param bargainorId
	 * @param token
	 */
	public void startTenPay(Activity mContext, String bargainorId, String token,Handler mHandler) {
		Map<String, Object> valueMap = new HashMap<String, Object>();
		valueMap.put("apkpath", Constants.getTenPayAPKPath(mContext));
		valueMap.put("bargainor", bargainorId);
		valueMap.put("caller", "com.bralaza.gamesdk");
		valueMap.put("token", token);
		PayProxyCenter.getInstance().startPay(mContext, PayChannelId.PAY_CHANNEL_TENPAY,valueMap,new PaymentCallback(mHandler));
	}

	/**
	 * 快智支付
	 * @param mContext
	 * @param tokenId
	 * @param orderId
	 */
	public void startHuiPay(Activity mContext,String tokenId,String orderId,Handler mHandler){
		Map<String, Object> valueMap = new HashMap<String, Object>();
		// aid is a fixed value; bn carries orderId and tid carries tokenId.
		valueMap.put("aid", "YOUR_HUI_PAY_AID");
		valueMap.put("bn",orderId);
		valueMap.put("tid",tokenId);
		PayProxyCenter.getInstance().startPay(mContext, PayChannelId.PAY_CHANNEL_HUIFUBAOPAY,valueMap,new PaymentCallback(mHandler));
	}
	
	/**
	 * MM基地
	 * 
	 * @param mContext
	 * @param bindex
	 * @param invoice
	 */
	public void startMMBasePay(Activity mContext, String bindex, String invoice,Handler mHandler) {
		Map<String, Object> valueMap = new HashMap<String, Object>();
		valueMap.put("billingindex", bindex);
		valueMap.put("invoice", invoice);
		PayProxyCenter.getInstance().startPay(mContext, PayChannelId.PAY_CHANNEL_MM_BASE,valueMap, new PaymentCallback(mHandler));
	}
	
	/**
	 * 台湾支付专用
	 */
	public void startMyCardPay(Activity mContext,HuiZhi_PayRequest mPayRequest,String ntd,
			Handler mHandler){
		Map<String, Object> valueMap = new HashMap<String, Object>();
		// MyCard takes the invoice as its transaction id and the amount from the separate ntd
		// argument, not from reqFee on the request.
		valueMap.put("CP_TxID", mPayRequest.getInvoice());
		valueMap.put("NTD", ntd);
		valueMap.put("Product_Desc", mPayRequest.getTradeDesc());
		PayProxyCenter.getInstance().startPay(mContext, PayChannelId.PAY_CHANNEL_MYCARD,valueMap,new PaymentCallback(mHandler));
	}
	
	/**
	 * 台湾支付专用
	 */
	public void startFortumoPay(Activity mContext,String invoce,String displayString,
			Handler mHandler){
		Map<String, Object> valueMap = new HashMap<String, Object>();
		valueMap.put("displayString", displayString);
		valueMap.put("invoce", invoce);
		PayProxyCenter.getInstance().startPay(mContext, PayChannelId.PAY_CHANNEL_FORTUMO,valueMap,new PaymentCallback(mHandler));
	}
	
	/**
	 * 外国贝宝支付
	 */
	public void startPayPalPay(Activity mContext,HuiZhi_PayRequest mPayRequest,Handler mHandler){
		Log.d("startPay", "startPayPalPay....");
		Map<String, Object> valueMap = new HashMap<String, Object>();
		valueMap.put("invoce", mPayRequest.getInvoice());
		valueMap.put("reqfee", mPayRequest.getReqFee());
		valueMap.put("tradedesc", mPayRequest.getTradeDesc());
		PayProxyCenter.getInstance().startPay(mContext, PayChannelId.PAY_CHANNEL_PAYPAL,valueMap,new PaymentCallback(mHandler));
	}
	
	
	/**
	 * 益联支付
	 * @param mContext
	 */
	public void startYilianPay(Activity mContext,String upPayReqString,Handler mHandler){
		Log.d("startPay", "startYilianPay....");
		Map<String, Object> valueMap = new HashMap<String, Object>();
		valueMap.put("upPayReqString", upPayReqString);
		PayProxyCenter.getInstance().startPay(mContext, PayChannelId.PAY_CHANNEL_YILIAN,valueMap,new PaymentCallback(mHandler));
	}
	
	/**
	 * 微信支付
	 */
	public void startWeiXinPay(Activity mContext,String invoce,WeiXinPaymentResult vo,Handler mHandler){
		Log.d("startPay", "startWeiXinPay....");
		Map<String, Object> valueMap = new HashMap<String, Object>();
		// Every other value comes from the WeiXinPaymentResult prepared before this call; only the
		// invoice is passed separately.
		valueMap.put("invoce", invoce);
		valueMap.put("nonceStr", vo.getNonceStr());
		valueMap.put("partnerId", vo.getPartnerId());
		valueMap.put("prepayId", vo.getPrepayId());
		valueMap.put("sign", vo.getSign());
		valueMap.put("timeStamp", vo.getTimeStamp());
		PayProxyCenter.getInstance().startPay(mContext, PayChannelId.PAY_CHANNEL_WEIXIN,valueMap,new PaymentCallback(mHandler));
	}
	/**
	 * GOOGLE支付
	 * 
	 */
	public void startGooglePay(Activity mContext,HuiZhi_PayRequest mPayRequest,String payCode,Handler mHandler){
		Log.d("startPay", "startGooglePay....");
		Map<String, Object> valueMap = new HashMap<String, Object>();
		valueMap.put("invoce", mPayRequest.getInvoice());
		valueMap.put("reqfee", mPayRequest.getReqFee());
		valueMap.put("tradedesc", mPayRequest.getTradeDesc());
		// paycode comes from the argument, not from mPayRequest.getPayCode().
		valueMap.put("paycode", payCode);
		PayProxyCenter.getInstance().startPay(mContext, PayChannelId.PAY_CHANNEL_GOOGLE,valueMap,new PaymentCallback(mHandler));
	}
	
	
	public void handleActivityResult(long payChannelId, int requestCode,
			int resultCode, Intent data,Handler mHandler) {
		// A new PaymentCallback is built here too, so results finished through an Activity result
		// reach mHandler as PAY_RESULT_MSG, just like direct results.
		PayProxyCenter.getInstance().handleActivityResult(payChannelId, requestCode, resultCode, data, new PaymentCallback(mHandler));
	}
	
	/**
	 * 信息更新程序
	 * @param mContext
	 * @param appid
	 * @param nf
	 * @param flag
	 */
	public void checkApk(Context mContext,String appid,String nf,String flag) {
		// payFlag is read even when the check is skipped, so getConfig() must be non-null whenever
		// this is called.
		String payFlag = HuiZhi_GameCenter.getInstance().getConfig().getPayFlag();
		// For other apps checkApk does nothing.
		if (HuiZhi_GameCenter.getInstance().isOursApp()) {
			JNIClinet.checkApk(mContext, appid, nf, flag, Constants.getHost(payFlag));
		}
	}
	
	/**
	 * 获取支付时 手机订单的密匙
	 * 
	 * @return
	 */
	public String getPrivateKey() {
		// isOursApp selects the source: native JNIClinet values for our own apps, otherwise the
		// config held by HuiZhi_GameCenter. getSecretKey and getPublicKey follow the same rule.
		if (HuiZhi_GameCenter.getInstance().isOursApp()) {
			return JNIClinet.getPrivateKey();
		} else {
			return HuiZhi_GameCenter.getInstance().getConfig().getPrivateKey();
		}
	}

	/**
	 * 获取支付时 商家密匙
	 * 
	 * @return
	 */
	public String getSecretKey() {
		if (HuiZhi_GameCenter.getInstance().isOursApp()) {
			return JNIClinet.getSecretKey();
		} else {
			return HuiZhi_GameCenter.getInstance().getConfig().getSecretKey();
		}
	}
	
	/**
	 * 获取支付时 商家公钥
	 * 
	 * @return
	 */
	public String getPublicKey() {
		if (HuiZhi_GameCenter.getInstance().isOursApp()) {
			return JNIClinet.getPublicKey();
		} else {
			return HuiZhi_GameCenter.getInstance().getConfig().getPublicKey();
		}
	}
	
}
