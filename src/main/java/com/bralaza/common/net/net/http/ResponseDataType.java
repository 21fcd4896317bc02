/*
 * Holds the answer format, with the HTTP method and the request kind nested inside it, so one
 * import gives all three.
 */
package com.bralaza.common.net.net.http;

/**
 * What a request's answer is: JSON is parsed into a ResponseData, FILE is saved to the
 * request's save path.
 */
public enum ResponseDataType {
	JSON, FILE;

	public enum HttpMethod {
		GET, POST
	}

	/** A DOWNLOAD waits longer for each read than a NORMAL request. */
	public enum RequestType {
		NORMAL, DOWNLOAD
	}
}
