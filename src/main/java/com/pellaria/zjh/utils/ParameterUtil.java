/*
 * Builds the canonical string that a request signature is computed over.
 */
package com.pellaria.zjh.utils;

import java.util.Map;
import java.util.TreeMap;

public class ParameterUtil {

	/**
	 * The string that is signed: the parameters sorted by name as key=value joined by "&",
	 * leaving out blank values.
	 */
	public static String getSignData(Map<String, Object> params) {
		StringBuilder sb = new StringBuilder();
		// Copying into a TreeMap sorts the keys in natural String order, so {b=2, a=1, c=" "}
		// gives a=1&b=2.
		for (Map.Entry<String, Object> entry : new TreeMap<String, Object>(params).entrySet()) {
			// Values of any type are turned into text with toString.
			String value = entry.getValue() == null ? null : entry.getValue().toString();
			if (StringUtil.isBlank(value)) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(entry.getKey()).append('=').append(value);
		}
		return sb.toString();
	}
}
