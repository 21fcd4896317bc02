/*
 * Keeps the two ids from the reply's nested data object; both are null when data is missing or
 * can't be parsed.
 */
package com.pellaria.zjh.vo.json.attr;

import com.pellaria.zjh.vo.json.ParseBaseVo;

import org.json.JSONObject;

/**
 * Reply to "tenpay": data.bargainor_id (the merchant) and data.token_id (the order's token).
 */
public class TenPayResult extends ParseBaseVo {
	private String bargainorId;
	private String tokenId;

	public String getBargainorId() {
		return bargainorId;
	}

	public String getTokenId() {
		return tokenId;
	}

	@Override
	public void parseJson(JSONObject jsonObj) {
		try {
			if (jsonObj.has("data")) {
				// The whole block shares one try, so a bad data value leaves both ids null and
				// only prints the trace.
				JSONObject json = new JSONObject(jsonObj.getString("data"));
				bargainorId = json.optString("bargainor_id", null);
				tokenId = json.optString("token_id", null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
