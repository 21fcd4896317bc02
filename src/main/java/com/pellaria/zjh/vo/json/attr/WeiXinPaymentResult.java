/*
 * Copies the prepay fields out of the reply's nested data object. When data is absent or
 * unparsable, retCode keeps -1 and the strings stay null, so check retCode before using the other
 * fields.
 */
package com.pellaria.zjh.vo.json.attr;

import com.pellaria.zjh.vo.json.ParseBaseVo;

import org.json.JSONObject;

/**
 * Reply to "weixinPay": data.ret (0 = prepay order made) and the fields WeChat's PayReq needs.
 */
public class WeiXinPaymentResult extends ParseBaseVo {
	private int retCode = -1;
	private String nonceStr;
	private String partnerId;
	private String prepayId;
	private String sign;
	private String timeStamp;

	public int getRetCode() {
		return retCode;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public String getSign() {
		return sign;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	@Override
	public void parseJson(JSONObject jsonObj) {
		try {
			if (jsonObj.has("data")) {
				JSONObject json = new JSONObject(jsonObj.getString("data"));
				// The JSON key is ret while the field is retCode; optInt also turns a numeric
				// string such as "0" into 0.
				retCode = json.optInt("ret", -1);
				nonceStr = json.optString("nonceStr", null);
				partnerId = json.optString("partnerId", null);
				prepayId = json.optString("prepayId", null);
				sign = json.optString("sign", null);
				// timeStamp is kept as text even when the reply sends a number, because optString
				// converts it.
				timeStamp = json.optString("timeStamp", null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
