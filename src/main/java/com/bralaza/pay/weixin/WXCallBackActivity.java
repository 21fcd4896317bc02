/*
 * Receives the WeChat SDK's reply to a payment and forwards the outcome to the callback held by
 * the WeChat pay proxy. onCreate fetches that proxy from PayProxyCenter and reads its callback and
 * app id. It builds an IWXAPI with that id and hands it the launching intent. onNewIntent does the
 * same for later intents. The SDK then calls onResp, which maps the error code to a result code
 * and message.
 */
package com.bralaza.pay.weixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.bralaza.pay.proxy.PayCallBack;
import com.bralaza.pay.proxy.PayConstants.PayChannelId;
import com.bralaza.pay.proxy.PayConstants.PayProxyKey;
import com.bralaza.pay.proxy.PayProxyCenter;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信的支付回调结果
 * */
public class WXCallBackActivity extends Activity implements IWXAPIEventHandler{
	private static final String TAG = "startPay";
	private WeiXinPayProxy wxPayProxy;
	private PayCallBack callback;
	private IWXAPI api;
	private String wxAppId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 取得微信支付代理
		wxPayProxy = (WeiXinPayProxy)PayProxyCenter.getInstance().getPayProxy(
				PayProxyKey.PAY_PROXY_WEIXIN);	
		
		callback = wxPayProxy.getPayCallBack();
		wxAppId = wxPayProxy.getWeiXinAppId();
		// A null id means initPay never ran on this proxy, so the id is read from the WX_APPID
		// manifest meta-data instead.
		if (wxAppId == null) {
			// the process was restarted after the payment started: the proxy is a new one
			wxAppId = wxPayProxy.getAppInterMeta(this, "WX_APPID");
		}
		
		// handleIntent dispatches the reply to onReq or onResp on this activity. api must exist
		// here because onNewIntent reuses it.
		api = WXAPIFactory.createWXAPI(this, wxAppId);
		api.handleIntent(getIntent(), this);
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Replaces the stored intent so that a later getIntent returns the newest reply, not the
		// one the activity was created with.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		
		// 5 为微信支付的回调类型; no callback when the payment's caller went with a restart
		if (resp.getType() == 5 && callback != null) {
			int errCode = resp.errCode;
			Log.d(TAG, "onPayFinish, errCode = " + errCode + "; msg = "
					+ resp.errStr);

			// Success always reports code 0. Cancel and every other failure pass the SDK's errCode
			// through unchanged, so the caller can tell them apart by code as well as by message.
			if (errCode == 0) {
				callback.onPayResult(0, PayChannelId.PAY_CHANNEL_WEIXIN,
						"支付成功", null);

			} else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
				callback.onPayResult(errCode, PayChannelId.PAY_CHANNEL_WEIXIN, 
						"用户取消支付", null);
			} else {
				callback.onPayResult(errCode, PayChannelId.PAY_CHANNEL_WEIXIN,
						"支付失败", null);
			}
		}

		// Runs for every reply, including non-payment types and a null callback, so the activity
		// never stays open after one is handled.
		finish();
	}
}
