/*
 * Carries one request's settings from the caller to the client: url and params, the HTTP method,
 * whether it is a normal call or a download, how the answer is read and where a downloaded file
 * goes.
 */
package com.bralaza.common.net.net.http;

import java.util.Map;

/**
 * One request for HttpClientManager. The method is POST (a form of the params) unless set;
 * a GET puts the params in the query string.
 */
public class HttpRequest {
	private String url;
	private Map<String, String> params;
	/**
	 * Starts as POST; the constructor takes no method, so only setMethod changes it.
	 */
	private ResponseDataType.HttpMethod method = ResponseDataType.HttpMethod.POST;
	private ResponseDataType.RequestType requestType;
	private ResponseDataType dataType;
	private String savePath;

	/**
	 * The params map is kept as passed, not copied, so later changes to it reach the request.
	 */
	public HttpRequest(String url, Map<String, String> params,
			ResponseDataType.RequestType requestType,
			ResponseDataType dataType, String savePath) {
		this.url = url;
		this.params = params;
		this.requestType = requestType;
		this.dataType = dataType;
		this.savePath = savePath;
	}

	public String getUrl() {
		return url;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public ResponseDataType.HttpMethod getMethod() {
		return method;
	}

	public void setMethod(ResponseDataType.HttpMethod method) {
		this.method = method;
	}

	public ResponseDataType.RequestType getRequestType() {
		return requestType;
	}

	public ResponseDataType getDataType() {
		return dataType;
	}

	public String getSavePath() {
		return savePath;
	}
}
