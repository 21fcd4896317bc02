/*
 * The single method is called once a channel's payment attempt has a result.
 */
package com.bralaza.pay.proxy;

/**
 * Receives a channel's result; extra is null or the error text.
 */
public interface PayCallBack {

	public void onPayResult(int retCode, long channelId, String desc, Object extra);
}
