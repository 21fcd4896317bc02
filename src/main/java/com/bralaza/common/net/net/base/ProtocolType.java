/*
 * Groups the two outcomes a request callback can report; the enum carries nothing beyond its name.
 */
package com.bralaza.common.net.net.base;

public class ProtocolType {

	/**
	 * How a request ended, as IReturnCallback gets it: SUCCESS once the server answered 200 and
	 * the answer was read (parsed, or saved for a download); ERROR on any other outcome.
	 */
	public enum ResponseEvent {
		SUCCESS, ERROR
	}
}
