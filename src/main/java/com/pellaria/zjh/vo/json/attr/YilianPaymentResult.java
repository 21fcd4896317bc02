/*
 * Turns a reply whose "data" field holds JSON text into a request string for a payment plugin: on
 * retCode "0000" it strips four status keys and keeps the rest as text, otherwise it marks
 * failure.
 */
package com.pellaria.zjh.vo.json.attr;

import android.util.Log;

import com.pellaria.zjh.vo.json.ParseBaseVo;

import org.json.JSONObject;

public class YilianPaymentResult extends ParseBaseVo{
	private String upPayReqString;
	private int retCode;
	
	public String getUpPayReqString() {
		return upPayReqString;
	}

	public void setUpPayReqString(String upPayReqString) {
		this.upPayReqString = upPayReqString;
	}

	public int getRetCode() {
		return retCode;
	}

	public void setRetCode(int retCode) {
		this.retCode = retCode;
	}



	@Override
	public void parseJson(JSONObject jsonObj) {
		try{
			// A missing "data" leaves retCode and upPayReqString as they were.
			if(jsonObj.has("data")){
				JSONObject json = new JSONObject(jsonObj.getString("data"));
				if(json.has("retCode") && "0000".equals(json.getString("retCode"))){
					// Only the status keys are removed, so upPayReqString carries just the
					// remaining request parameters.
					json.remove("retCode");
					json.remove("RetMsg");
					json.remove("ret");
					json.remove("message");
					retCode = 0;
					upPayReqString = json.toString();
					Log.i("test", "请求易联支付插件，参数：" + upPayReqString);
				}else{
					// 1 covers both a missing retCode and any value other than "0000".
					retCode = 1;
				}
			}
		}catch(Exception e){
			Log.e("test", "解析处理失败！", e);
			e.printStackTrace();
		}
		
	}

}
