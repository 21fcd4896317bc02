/*
 * String constants for yes/no flags, the token key and an OK message.
 */
package com.bralaza.common.net;

public class DataConstants {
	public static final String NO = "no";
	public static final String YES = "yes";
	public static final String USER_TOKEN = "TOKEN";
	public static final String MSG_OK = "OK";
}
