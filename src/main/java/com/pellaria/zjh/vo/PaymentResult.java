/*
 * Three public fields and no methods; retCode and channelId are 0 until they are set.
 */
package com.pellaria.zjh.vo;

/**
 * A channel's final result, carried to PaymentActivity as PAY_RESULT_MSG.
 */
public class PaymentResult {

	public int retCode;
	public long channelId;
	public String desc;
}
