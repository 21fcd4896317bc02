/*
 * Takes payCode from the reply's nested data object; it stays null when data is absent, unparsable
 * or has no payCode.
 */
package com.pellaria.zjh.vo.json.attr;

import com.pellaria.zjh.vo.json.ParseBaseVo;

import org.json.JSONObject;

/**
 * Reply to "mmPayAdvance": data.payCode, the MM pay code of the order.
 */
public class MMPaymentResult extends ParseBaseVo {
	private String payCode;

	public String getPayCode() {
		return payCode;
	}

	@Override
	public void parseJson(JSONObject jsonObj) {
		try {
			if (jsonObj.has("data")) {
				JSONObject json = new JSONObject(jsonObj.getString("data"));
				// optString with a null fallback returns null for a missing key, not an empty
				// string.
				payCode = json.optString("payCode", null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
