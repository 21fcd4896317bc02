/*
 * Takes the order status and text from the reply's nested data object; ret stays -1 and url stays
 * null when data is absent or unreadable.
 */
package com.pellaria.zjh.vo.json.attr;

import com.pellaria.zjh.vo.json.ParseBaseVo;

import org.json.JSONObject;

/**
 * Reply to "alipay": data.ret (0 = order made) and data.url, the order text for Alipay.
 */
public class AliPaymentResult extends ParseBaseVo {
	private int ret = -1;
	private String url;

	public int getRet() {
		return ret;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public void parseJson(JSONObject jsonObj) {
		try {
			if (jsonObj.has("data")) {
				// data is read as a string and parsed again, which accepts both a nested object
				// and an object encoded as a JSON string.
				JSONObject json = new JSONObject(jsonObj.getString("data"));
				ret = json.optInt("ret", -1);
				url = json.optString("url", null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
