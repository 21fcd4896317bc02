/*
 * One list entry parsed from JSON. It is Serializable, so it can be put into an Intent or Bundle
 * as an extra.
 */
package com.pellaria.zjh.vo.json.attr;

import com.pellaria.zjh.vo.json.ParseBaseVo;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One channel of an order's payChannels list: channelId and the name shown in the list.
 */
public class PayChannelInfo extends ParseBaseVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private long channelId;
	private String name;

	/**
	 * The long is boxed on return, so comparing two results with == compares objects, not values.
	 */
	public Long getChannelId() {
		return channelId;
	}

	public void setChannelId(long channelId) {
		this.channelId = channelId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void parseJson(JSONObject json) throws Exception {
		// Unlike the reply parsers, this one lets a missing or non-numeric channelId throw to the
		// caller.
		channelId = json.getLong("channelId");
		name = json.optString("name", null);
	}
}
