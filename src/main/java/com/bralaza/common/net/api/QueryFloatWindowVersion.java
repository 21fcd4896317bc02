/*
 * Asks the server for float-window version records and turns each into an AppVersion on a
 * QueryVersionResult. getTypeURL picks the endpoint from DynamicConstance.FRANMORK_ENV, and
 * parseData walks the response's result list. Only the caller's params are sent; putCommonParams
 * adds nothing.
 */
package com.bralaza.common.net.api;

import com.bralaza.common.framwork.base.DynamicConstance;
import com.bralaza.common.net.IReturnCallback;
import com.bralaza.common.net.base.BaseApiRequest;
import com.bralaza.common.net.net.base.ResponseData;
import com.bralaza.common.net.result.AppVersion;
import com.bralaza.common.net.result.QueryVersionResult;
import com.bralaza.common.net.util.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryFloatWindowVersion extends BaseApiRequest<QueryVersionResult> {

	public QueryFloatWindowVersion(IReturnCallback<QueryVersionResult> callBack) {
		super(callBack);
	}

	@Override
	protected Map<String, String> getBaseParams() {
		return new HashMap<String, String>();
	}

	@Override
	protected QueryVersionResult getResultObj() {
		return new QueryVersionResult();
	}

	@Override
	protected String getTypeURL() {
		// Any environment other than RELEASE selects the second endpoint.
		return DynamicConstance.FRANMORK_ENV == DynamicConstance.Environment.RELEASE
				? "http://api.vendor.example/api/floatwindow/checkFloatVersion.action"
				: "http://203.0.113.10:8080/cms/api/floatwindow/checkFloatVersion.action";
	}

	@Override
	protected void parseData(QueryVersionResult result,
			ResponseData responseData) {
		// With no response or no result object there is nothing to fill, so it returns without
		// change.
		if (responseData == null || result == null) {
			return;
		}

		// The result entry is taken to be a list of ResponseData; when it is absent the result is
		// left unchanged.
		List<ResponseData> list = (List<ResponseData>) responseData
				.get("result");

		if (list == null) {
			return;
		}

		// Each item becomes one AppVersion appended in response order; a result list of three
		// items adds three entries to getApps.
		for (ResponseData item : list) {
			AppVersion version = new AppVersion();
			version.setDescription(item.getString("description"));
			version.setVersionNumber(item.getInt("versionNumber"));
			version.setStoragePath(item.getString("storagePath"));
			version.setForceUpdate(item.getInt("forceUpdate"));
			version.setPackageName(item.getString("packageName"));
			version.setVisible(item.getString("visible"));
			Logger.d(TAG, version.toString());
			result.getApps().add(version);
		}
	}

	@Override
	protected void putCommonParams() {
		if (params == null) {
			params = new HashMap<String, String>();
		}
	}
}
