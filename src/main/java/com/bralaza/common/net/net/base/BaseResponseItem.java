/*
 * Holds a request's result as an untyped object; each subclass decides how getResultData casts it
 * for callers.
 */
package com.bralaza.common.net.net.base;

/**
 * What HttpClientManager read for a request: a ResponseData for JSON, the saved file's path for
 * FILE.
 */
public abstract class BaseResponseItem {
	protected Object resultData;

	public abstract <T> T getResultData();

	public void setResultData(Object resultData) {
		this.resultData = resultData;
	}
}
