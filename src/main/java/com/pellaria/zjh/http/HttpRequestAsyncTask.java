/*
 * Runs one Task's POST off the UI thread and reports to an IUrlRequestCallBack: start before, then
 * end or exception after. The same Task object carries the response text and error code from
 * doInBackground to onPostExecute.
 */
package com.pellaria.zjh.http;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

/**
 * desc: http请求异步任务<br>
 * 
 */
class HttpRequestAsyncTask extends AsyncTask<String, Integer, Task> {

	private Task taskResult;
	private Activity activity;
	private IUrlRequestCallBack callback;

	public HttpRequestAsyncTask(Activity activity) {
		super();
		this.activity = activity;
	}

	public HttpRequestAsyncTask(Task task, IUrlRequestCallBack callback) {
		super();
		this.taskResult = task;
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		if (callback != null && taskResult != null) {
			callback.urlRequestStart(taskResult);
		}
	}

	@Override
	protected Task doInBackground(String... tasksUrl) {

		try {
			// Error codes set here: 1 for no context, no network or an unexpected exception, and 2
			// for an empty or null response; the default 0 means success.
			if (taskResult.getContext() != null
					&& NetUtil.checkNet(taskResult.getContext())) {
				String taskResultString = CustomerHttpClient
						.postByString(taskResult);
				if (callback != null) {
					if (TextUtils.isEmpty(taskResultString)) {
						taskResult.setmTaskHasException(2);
						return taskResult;
					}
					taskResult.setBackString(taskResultString);

				}

			} else {
				// 无网络
				taskResult.setmTaskHasException(1);
			}
		} catch (Exception e) {
			taskResult.setmTaskHasException(1);
		}
		return taskResult;
	}

	@Override
	protected void onPostExecute(Task result) {
		// The task is removed from the map under its id before any callback runs, whether the
		// request succeeded or failed.
		HttpUtil.getTaskMap().remove(Integer.valueOf(result.getmTaskId()));
		if (callback != null) {
			if (taskResult.getmTaskHasException() != 0) {
				callback.urlRequestException(result);
			} else {
				callback.urlRequestEnd(result);
			}
		}
	}

	protected Context getActivity() {
		return this.activity;
	}

}
