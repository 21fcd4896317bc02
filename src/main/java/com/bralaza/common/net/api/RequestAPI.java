/*
 * Static entry points that each build one request, attach the caller's params and start it with
 * exec, the last step, so every setting is in place before the request runs.
 */
package com.bralaza.common.net.api;

import com.bralaza.common.net.IReturnCallback;
import com.bralaza.common.net.base.CommonResult;
import com.bralaza.common.net.result.QueryVersionResult;

import java.util.Map;

public class RequestAPI {

	/**
	 * 版本更新
	 * @param callBack
	 * @param params
	 */
	public static void QueryVersionRequest(IReturnCallback<QueryVersionResult> callBack,
			Map<String, String> params) {
		QueryFloatWindowVersion request = new QueryFloatWindowVersion(callBack);
		request.setParams(params);
		request.exec();
	}
	
	/**
	 * 插件版本更新
	 * @param callBack 回调函数
	 * @param params 接口参数
	 */
	public static void QueryPluginVersionRequest(IReturnCallback<QueryVersionResult> callBack,
			Map<String, String> params) {
		QueryPluginVersion request = new QueryPluginVersion(callBack);
		request.setParams(params);
		request.exec();
	}
	
	/**
	 * 版本下载
	 * @param callBack 回调函数
	 * @param params 接口参数
	 */
	public static void downLoadRequest(IReturnCallback<CommonResult> callBack, Map<String, String> params, String savePath,String apkUrl) {
		// The URL and save path are set before exec because Download only returns the stored
		// fields when the request runs.
		Download request= new Download(callBack);
		request.setParams(params);
		request.setDownloadUrl(apkUrl);
		request.setSavePath(savePath);
		request.exec();
	}
	
	

}
