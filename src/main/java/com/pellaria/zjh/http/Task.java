/*
 * Carries one HTTP request through its life. The id, URL, context and POST parameters go in when
 * it is built. The response text, error code, parsed return code and message are written back onto
 * it later. CustomerHttpClient reads the URL and parameters, and HttpRequestAsyncTask fills in
 * backString and mTaskHasException.
 */
package com.pellaria.zjh.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * desc: 异步网络请求任务<br>
 * 
 */
public class Task {

	/** 请求id */
	private int mTaskId;


	/** 要请求的url */
	private String mTaskUrl;

	/**
	 * A null context makes HttpRequestAsyncTask skip the request and set error code 1, the same as
	 * no network.
	 */
	private Context context;

	/** post请求的参数 */
	private Map<String, Object> mTaskParams;

	private Object mTaskObject;

	private String msg;

	/**
	 * Response body text; HttpRequestAsyncTask sets it only after a non-empty response and only
	 * when a callback is present.
	 */
	private String backString;

	/** 弹出提示dialog的id */
	private int showDialogId = 0;

	/** 请求成功后的解析结果的返回码 */
	private int ret = -1;

	/**
	 * 0 means no error; 1 no network or unexpected failure, 2 I/O error or empty body, 3 HTTP
	 * protocol error.
	 */
	private int mTaskHasException;
	
	private String signType;
	
	public String getBackString() {
		return backString;
	}

	public void setBackString(String backString) {
		this.backString = backString;
	}

	/**
	 * Leaves mTaskParams null, so postByString sends the POST without a body.
	 */
	public Task(Context context, int taskId, String url, int showDialogId) {
		this.context = context;
		this.mTaskId = taskId;
		this.mTaskUrl = url;
		this.showDialogId = showDialogId;
	}

	public Task(Context context, int taskId, String url,
			Map<String, Object> urlParams) {
		this(context, taskId, url, urlParams, 0);
	}

	public Task(Context context, int taskId, String url,
			Map<String, Object> urlParams, int showDialogId) {
		// Chains to the four-argument constructor, then stores the map itself, so later changes to
		// that map change the request's parameters.
		this(context, taskId, url, showDialogId);
		this.mTaskParams = urlParams;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public int getmTaskId() {
		return mTaskId;
	}

	public void setmTaskId(int mTaskId) {
		this.mTaskId = mTaskId;
	}

	public String getmTaskUrl() {
		return mTaskUrl;
	}

	public void setmTaskUrl(String mTaskUrl) {
		this.mTaskUrl = mTaskUrl;
	}

	public Map<String, Object> getmTaskParams() {
		return mTaskParams;
	}

	public void setmTaskParams(HashMap<String, Object> mTaskParams) {
		this.mTaskParams = mTaskParams;
	}

	public Object getmTaskObject() {
		return mTaskObject;
	}

	public void setmTaskObject(Object mTaskObject) {
		this.mTaskObject = mTaskObject;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public int getmTaskHasException() {
		return mTaskHasException;
	}

	public void setmTaskHasException(int mTaskHasException) {
		this.mTaskHasException = mTaskHasException;
	}

	public String getSignType() {
		return signType;
	}

	public void setSignType(String signType) {
		this.signType = signType;
	}

	public int getShowDialogId() {
		return showDialogId;
	}

	public void setShowDialogId(int showDialogId) {
		this.showDialogId = showDialogId;
	}

}
