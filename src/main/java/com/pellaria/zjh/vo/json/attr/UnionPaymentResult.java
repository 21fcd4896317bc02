/*
 * Reads ret and tn as text from the nested data object. Unlike the other reply parsers, ret is a
 * string with no -1 default, so it is null when absent.
 */
package com.pellaria.zjh.vo.json.attr;

import com.pellaria.zjh.vo.json.ParseBaseVo;

import org.json.JSONObject;

/**
 * Reply to "unionpay": data.ret ("0" = order made) and data.tn, UnionPay's transaction number.
 */
public class UnionPaymentResult extends ParseBaseVo {
	private String ret;
	private String tn;

	public String getRet() {
		return ret;
	}

	public String getTn() {
		return tn;
	}

	@Override
	public void parseJson(JSONObject jsonObj) {
		try {
			if (jsonObj.has("data")) {
				JSONObject json = new JSONObject(jsonObj.getString("data"));
				ret = json.optString("ret", null);
				tn = json.optString("tn", null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
