/*
 * Hashes strings to hex text with MessageDigest.
 */
package com.pellaria.zjh.utils;

import java.security.MessageDigest;

public class Md5 {

	/** Lower-case hex MD5 of the UTF-8 bytes, or null if MD5 is unavailable. */
	public static String md5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// OR-ing with 0x100 forces three hex digits and dropping the first keeps two, so
				// the byte 0x0a gives "0a" and not "a".
				sb.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
