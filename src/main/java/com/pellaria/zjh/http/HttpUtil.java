/*
 * Starts HTTP post tasks in the background and keeps each one in a static map keyed by its task
 * id.
 */
package com.pellaria.zjh.http;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs each task as a background post. Running tasks are kept by task id until they end.
 */
public class HttpUtil {

	private static HttpUtil instance = new HttpUtil();

	private static Map<Integer, HttpRequestAsyncTask> taskMap = new HashMap<Integer, HttpRequestAsyncTask>();

	public static HttpUtil getInstance() {
		return instance;
	}

	public static Map<Integer, HttpRequestAsyncTask> getTaskMap() {
		return taskMap;
	}

	public void doPostTask(Task task, IUrlRequestCallBack callback) {
		HttpRequestAsyncTask asyncTask = new HttpRequestAsyncTask(task, callback);
		// A second task with the same id replaces the earlier entry in the map. The earlier task
		// still runs.
		taskMap.put(Integer.valueOf(task.getmTaskId()), asyncTask);
		asyncTask.execute();
	}
}
