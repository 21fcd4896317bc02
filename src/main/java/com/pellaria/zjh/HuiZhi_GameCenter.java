/*
 * Provides a lazily created singleton that sets up payments and launches the payment screen.
 * initSDK must run first: it stores the activity and builds a PayConfig from the
 * bralazaPay.properties asset. It then initializes PayLogic with the phone's SP type and
 * reconciles the channel id across the config, ShareUtil and SaveConfigUtil. startPay fills a
 * request from that config and keeps the request and callback for the getters. It then either
 * reports -3 or starts PaymentActivity.
 */
package com.pellaria.zjh;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.util.Log;

import com.pellaria.zjh.pay.HuiZhi_PayRequest;
import com.pellaria.zjh.pay.VG_PayCallback;
import com.pellaria.zjh.pay.logic.PayLogic;
import com.pellaria.zjh.utils.PhoneUtil;
import com.pellaria.zjh.utils.SaveConfigUtil;
import com.pellaria.zjh.utils.ShareUtil;
import com.pellaria.zjh.utils.StringUtil;
import com.pellaria.zjh.vo.PayConfig;
import com.pellaria.zjh.vo.PhoneInfoVo;
import com.pellaria.zjh.vo.VG_PayBean;
import com.pellaria.zjh.vo.json.attr.PaySettingVo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class HuiZhi_GameCenter {
	private static HuiZhi_GameCenter instance;
	private Activity context;
	/**
	 * Stays null until initSDK runs; getConfig callers, isOursApp and startPay dereference it, so
	 * they need initSDK first.
	 */
	private PayConfig config;
	private PaySettingVo paySettingVo = new PaySettingVo();
	/**
	 * Fetched once and reused by later initSDK calls.
	 */
	private PhoneInfoVo phoneInfoVo;
	/**
	 * payRequest and payCallback hold the most recent startPay arguments, replaced on every call.
	 */
	private HuiZhi_PayRequest payRequest;
	private VG_PayCallback payCallback;

	private HuiZhi_GameCenter() {
	}

	public PayConfig getConfig() {
		return config;
	}

	public PaySettingVo getPaySettingVo() {
		return paySettingVo;
	}

	public PhoneInfoVo getPhoneInfoVo() {
		return phoneInfoVo;
	}

	public VG_PayCallback getPayCallback() {
		return payCallback;
	}

	public HuiZhi_PayRequest getPayRequest() {
		return payRequest;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * 支付初始化
	 */
	public void initSDK(Activity activity) {
		context = activity;
		long curr = System.currentTimeMillis();

		// initPaySetting must run first because the next two steps read config, and initChannelId
		// may overwrite its channel id.
		initPaySetting();
		initPaymentSdk();
		initChannelId();

		Log.d("initPay", "initSDK costTime : " + (System.currentTimeMillis() - curr) + "ms");
	}

	/**
	 * 支付初始化
	 */
	public void initSDK(Activity activity, String qn) {
		initSDK(activity);
	}

	public static HuiZhi_GameCenter getInstance() {
		if (null == instance) {
			instance = new HuiZhi_GameCenter();
		}
		return instance;
	}

	/**
	 * Precedence works like this: a non-empty config value wins and is written to both stores.
	 * Otherwise the ShareUtil value is used, copying whichever store is empty from the other. For
	 * example, config "", share "a", file "b" gives "a" and leaves the file as "b". If both stores
	 * are empty, config keeps its value.
	 */
	private void initChannelId() {
		String channelIdPay = config.getChannelId();
		String channelIdShare = ShareUtil.getStringLocalValue(context, "channelId");
		String channelIdFile = SaveConfigUtil.readChannelId(context);

		if (StringUtil.isNotEmpty(channelIdPay)) {
			ShareUtil.setStringLocalValue(context, "channelId", channelIdPay);
			SaveConfigUtil.writeChannelId(context, channelIdPay);
			return;
		}

		if (StringUtil.isNotEmpty(channelIdShare) && StringUtil.isNotEmpty(channelIdFile)) {
			config.setChannelId(channelIdShare);
			return;
		}

		//若channelIdShare为空则向本地共享存储保存一份数据
		if (StringUtil.isEmpty(channelIdShare) && StringUtil.isNotEmpty(channelIdFile)) {
			config.setChannelId(channelIdFile);
			ShareUtil.setStringLocalValue(context, "channelId", channelIdFile);
			return;
		}

		if (StringUtil.isNotEmpty(channelIdShare) && StringUtil.isEmpty(channelIdFile)) {
			config.setChannelId(channelIdShare);
			SaveConfigUtil.writeChannelId(context, channelIdShare);
		}
	}

	private void initPaymentSdk() {
		if (null == phoneInfoVo) {
			phoneInfoVo = PhoneUtil.getPhoneInfoVo(context);
		}

		// If PhoneUtil yields null, PayLogic is silently left uninitialized.
		if (null != phoneInfoVo) {
			PayLogic.getInstance().initSDK(context, config, phoneInfoVo.getSpType());
		}
	}

	private void initPaySetting() {
		// A fresh PayConfig on each call drops any channel id set by an earlier initChannelId.
		config = new PayConfig();
		Properties p = new Properties(); // 属性集合对象

		try {
			AssetManager am = context.getAssets();
			// A missing asset throws IOException, which the empty catch swallows, leaving config
			// with PayConfig's initial values.
			InputStream is = am.open("bralazaPay.properties");

			// 从流中加载属性列表
			if (null != is) {
				p.load(is); // 获得属性列表对象

				config.setAppId(StringUtil.getStr(p.getProperty("appId"), ""));
				config.setAppName(StringUtil.getStr(p.getProperty("appName"), ""));
				config.setMmAppId(StringUtil.getStr(p.getProperty("mmAppId"), ""));
				config.setMmAppKey(StringUtil.getStr(p.getProperty("mmAppKey"), ""));
				config.setPartnerId(StringUtil.getStr(p.getProperty("partnerId"), ""));
				config.setPayVersion(StringUtil.getStr(p.getProperty("payVersion"), ""));
				config.setPrivateKey(StringUtil.getStr(p.getProperty("privateKey"), ""));
				config.setPublicKey(StringUtil.getStr(p.getProperty("publicKey"), ""));
				config.setQn(StringUtil.getStr(p.getProperty("qn"), ""));
				config.setSecretKey(StringUtil.getStr(p.getProperty("secretKey"), ""));
				config.setSignType(StringUtil.getStr(p.getProperty("signType"), ""));
				config.setUnionAppId(StringUtil.getStr(p.getProperty("unionAppId"), ""));
				config.setPayFlag(StringUtil.getStr(p.getProperty("payFlag"), ""));
				config.setChannelId(StringUtil.getStr(p.getProperty("channelId"), ""));
				is.close();
			}
		} catch (IOException e) {
		}
	}

	/**
	 * 判断支付SDK是否是我们自己的
	 */
	public boolean isOursApp() {
		return config.getPartnerId().equals("YOUR_PARTNER_ID");
	}

	/**
	 * 开始支付
	 * @param request
	 */
	public void startPay(HuiZhi_PayRequest request, Activity activity, VG_PayCallback callBack) {
		// The config's qn fills in only a blank request qn.
		if (!StringUtil.isNotBlank(request.getQn()))
			request.setQn(config.getQn());
		// A non-blank channel id overrides qn even when the caller set one. For example, request
		// "x", config "y", channel "c" gives qn "c".
		if (StringUtil.isNotBlank(config.getChannelId())) {
			request.setQn(config.getChannelId());
			request.setPlatformId("huizhi001");
		}
		if (!StringUtil.isNotBlank(request.getPayVersion()))
			request.setPayVersion(config.getPayVersion());

		// These three are always taken from config, ignoring what the caller set.
		request.setAppId(config.getAppId());
		request.setPartnerId(config.getPartnerId());
		request.setSignType(config.getSignType());

		// Stored before validation, so even a rejected request replaces the previous one.
		payRequest = request;
		payCallback = callBack;

		// All four fields must be non-blank; otherwise the callback gets -3 synchronously and no
		// activity starts.
		if (!(StringUtil.isNotBlank(payRequest.getAppId()) && StringUtil.isNotBlank(payRequest.getPartnerId())
				&& StringUtil.isNotBlank(payRequest.getQn()) && StringUtil.isNotBlank(payRequest.getSignType()))) {
			VG_PayBean data = new VG_PayBean();

			data.setRespDesc("支付请求参数错误");
			data.setRespCode("-3");
			callBack.onPayCallback(-3, data);
		} else {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(activity, PaymentActivity.class));
			activity.startActivity(intent);
		}
	}

	public void quit(Context context){
		
	}
	
}
