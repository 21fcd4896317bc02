/*
 * String tests that accept null, shared by the signing and parameter code.
 */
package com.pellaria.zjh.utils;

public class StringUtil {

	/** True for null or "". */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/** True for null, "" or whitespace only. */
	public static boolean isBlank(String str) {
		// trim removes only characters up to U+0020, so other Unicode spaces count as content.
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	/** The trimmed value, or def when the value is null. */
	public static String getStr(String value, String def) {
		// An empty string stays empty; it does not become def.
		return value == null ? def : value.trim();
	}
}
