/*
 * parseJson is empty, so an instance stays the same whatever JSON it is given; like
 * PayChannelInfo, it is Serializable.
 */
package com.pellaria.zjh.vo.json.attr;

import com.pellaria.zjh.vo.json.ParseBaseVo;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The order's "payment" object. No step of the SDK reads its fields, so none are kept.
 */
public class PaymentInfo extends ParseBaseVo implements Serializable {
	private static final long serialVersionUID = 1L;

	@Override
	public void parseJson(JSONObject json) {
	}
}
