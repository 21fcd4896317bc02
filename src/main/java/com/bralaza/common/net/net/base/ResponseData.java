/*
 * Wraps an org.json object so callers read answers without touching JSON types. convert walks
 * nested objects and arrays recursively, turning each object into a ResponseData and each array
 * into a List, so every get converts the whole subtree under that key.
 */
package com.bralaza.common.net.net.base;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A JSON object of an answer. get gives a nested object as a ResponseData, an array as a List
 * (of ResponseData for objects) and JSON null or a missing key as null.
 */
public class ResponseData {
	private JSONObject json;

	public ResponseData(JSONObject json) {
		this.json = json;
	}

	public Object get(String key) {
		return convert(json.opt(key));
	}

	/** null when the key is missing or null; other values as text. */
	public String getString(String key) {
		Object value = get(key);
		return value == null ? null : String.valueOf(value);
	}

	/** 0 when the key is missing, null or not a number. */
	public int getInt(String key) {
		return json.optInt(key);
	}

	private static Object convert(Object value) {
		if (value instanceof JSONObject) {
			return new ResponseData((JSONObject) value);
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(convert(array.opt(i)));
			}
			return list;
		}
		// JSON null becomes Java null, so getString returns null and not the text "null".
		return value == JSONObject.NULL ? null : value;
	}
}
