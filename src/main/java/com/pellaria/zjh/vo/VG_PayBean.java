/*
 * All three fields start null and are set only through setters. payChannelId is text, unlike the
 * long channel ids of PayChannelInfo and PaymentResult.
 */
package com.pellaria.zjh.vo;

/**
 * What the game's VG_PayCallback receives: the result code as text, its description and the
 * channel that paid.
 */
public class VG_PayBean {

	/**
	 * respCode holds the code as a string, so compare it with equals and not with ==.
	 */
	private String respCode;
	private String respDesc;
	private String payChannelId;

	public String getRespCode() {
		return respCode;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	public String getRespDesc() {
		return respDesc;
	}

	public void setRespDesc(String respDesc) {
		this.respDesc = respDesc;
	}

	public String getPayChannelId() {
		return payChannelId;
	}

	public void setPayChannelId(String payChannelId) {
		this.payChannelId = payChannelId;
	}
}
