/*
 * parseJson is empty, so parsing a reply leaves this object unchanged.
 */
package com.pellaria.zjh.vo.json.attr;

import com.pellaria.zjh.vo.json.ParseBaseVo;

import org.json.JSONObject;

/**
 * Reply to "huipay". RequestLogic reads data.token_id from the reply text itself, so nothing is
 * kept here.
 */
public class HuiPaymentResult extends ParseBaseVo {

	@Override
	public void parseJson(JSONObject jsonObj) {
	}
}
