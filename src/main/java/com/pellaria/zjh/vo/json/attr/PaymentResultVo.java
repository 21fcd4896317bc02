/*
 * Reads ret, message and payCode from the nested data object. All three are read for every reply,
 * so payCode is null where a reply has none.
 */
package com.pellaria.zjh.vo.json.attr;

import com.pellaria.zjh.vo.json.ParseBaseVo;

import org.json.JSONObject;

/**
 * Reply to "szfpay", "googlePay", "fortumoPay", "mycardPay" and "paypalPay": data.ret (0 = ok),
 * data.message and, for Google and MyCard, data.payCode.
 */
public class PaymentResultVo extends ParseBaseVo {
	private int ret = -1;
	private String message;
	private String payCode;

	public int getRet() {
		return ret;
	}

	public String getMessage() {
		return message;
	}

	public String getPayCode() {
		return payCode;
	}

	@Override
	public void parseJson(JSONObject jsonObj) {
		try {
			if (jsonObj.has("data")) {
				JSONObject json = new JSONObject(jsonObj.getString("data"));
				// -1 marks both a missing data object and a ret that is absent or not numeric, so
				// only 0 means success.
				ret = json.optInt("ret", -1);
				message = json.optString("message", null);
				payCode = json.optString("payCode", null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
