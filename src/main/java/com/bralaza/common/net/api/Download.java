/*
 * Request that fetches a file with GET from a caller-given URL and saves it to a caller-given
 * path, reporting through a plain CommonResult. Its overrides give BaseApiRequest the URL, method,
 * DOWNLOAD request type, FILE data type and save path.
 */
package com.bralaza.common.net.api;

import com.bralaza.common.net.IReturnCallback;
import com.bralaza.common.net.base.BaseApiRequest;
import com.bralaza.common.net.base.CommonResult;
import com.bralaza.common.net.base.config.PlatformConfig;
import com.bralaza.common.net.net.base.ResponseData;
import com.bralaza.common.net.net.http.HttpRequest;
import com.bralaza.common.net.net.http.ResponseDataType;

import java.util.HashMap;
import java.util.Map;

public class Download extends BaseApiRequest<CommonResult> {
	private String savePath = "";
	private String downloadUrl;


	public Download(IReturnCallback<CommonResult> callBack) {
		super(callBack);
	}

	@Override
	protected Map<String, String> getBaseParams() {
		return new HashMap<String, String>();
	}

	@Override
	protected CommonResult getResultObj() {
		return new CommonResult();
	}

	/**
	 * Returns whatever setDownloadUrl stored, so the URL must be set before exec.
	 */
	@Override
	protected String getTypeURL() {
		return downloadUrl;
	}

	@Override
	protected void parseData(CommonResult result, ResponseData responseData) {
	}

	@Override
	protected void putCommonParams() {
		if (params == null) {
			params = new HashMap<String, String>();
		}
		params.put("phone_name", PlatformConfig.getDeviceModel());
	}

	@Override
	protected void setRequest(HttpRequest request) {
		request.setMethod(ResponseDataType.HttpMethod.GET);
	}

	@Override
	protected ResponseDataType.RequestType getRequestType() {
		return ResponseDataType.RequestType.DOWNLOAD;
	}

	@Override
	protected ResponseDataType getDataType() {
		return ResponseDataType.FILE;
	}

	@Override
	protected String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public void setDownloadUrl(String url) {
		this.downloadUrl = url;

	}
}
