/*
 * A channel implements two calls: initPay sets it up from free-form args, and startPay runs one
 * payment and reports through the callback.
 */
package com.bralaza.pay.proxy;

import java.util.HashMap;

import android.app.Activity;

/**
 * A payment channel's adapter, resolved and driven by PayProxyCenter.
 */
public interface IPayProxy {

	public void initPay(Activity context, HashMap<String, Object> args);

	public void startPay(Activity context, long channelId, HashMap<String, Object> args, PayCallBack callback);
}
