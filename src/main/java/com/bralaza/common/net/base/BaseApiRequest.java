package com.bralaza.common.net.base;

import android.os.Handler;
import android.os.Looper;

import com.bralaza.common.net.IReturnCallback;
import com.bralaza.common.net.net.HttpClientManager;
import com.bralaza.common.net.net.base.BaseResponseItem;
import com.bralaza.common.net.net.base.ProtocolType;
import com.bralaza.common.net.net.base.ResponseData;
import com.bralaza.common.net.net.http.HttpRequest;
import com.bralaza.common.net.net.http.ResponseDataType;
import com.bralaza.common.net.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * One call to the server. exec() sends getBaseParams() and params (POST unless setRequest says
 * otherwise) on HttpClientManager's threads, lets parseData fill the result and hands it to the
 * callback on the main thread: SUCCESS when the answer was read and parsed, else ERROR with the
 * result as far as it got.
 */
public abstract class BaseApiRequest<T extends CommonResult> {
	protected String TAG = getClass().getSimpleName();
	protected Map<String, String> params;
	private IReturnCallback<T> callBack;

	public BaseApiRequest(IReturnCallback<T> callBack) {
		this.callBack = callBack;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	public void exec() {
		putCommonParams();
		Map<String, String> all = new HashMap<String, String>(getBaseParams());
		if (params != null) {
			all.putAll(params);
		}
		final HttpRequest request = new HttpRequest(getTypeURL(), all,
				getRequestType(), getDataType(), getSavePath());
		setRequest(request);
		final Handler handler = new Handler(Looper.getMainLooper());
		final HttpClientManager manager = HttpClientManager.getInstance();
		manager.submit(new Runnable() {
			public void run() {
				final T result = getResultObj();
				ProtocolType.ResponseEvent event = ProtocolType.ResponseEvent.ERROR;
				BaseResponseItem item = manager.execute(request);
				if (item != null) {
					Object data = item.getResultData();
					try {
						parseData(result, data instanceof ResponseData ? (ResponseData) data : null);
						event = ProtocolType.ResponseEvent.SUCCESS;
					} catch (RuntimeException e) {
						Logger.e(TAG, "parse error: " + e);
					}
				}
				final ProtocolType.ResponseEvent done = event;
				handler.post(new Runnable() {
					public void run() {
						callBack.onReturn(done, result);
					}
				});
			}
		});
	}

	protected abstract Map<String, String> getBaseParams();

	protected abstract T getResultObj();

	protected abstract String getTypeURL();

	protected abstract void parseData(T result, ResponseData responseData);

	protected abstract void putCommonParams();

	protected void setRequest(HttpRequest request) {
	}

	protected ResponseDataType.RequestType getRequestType() {
		return ResponseDataType.RequestType.NORMAL;
	}

	protected ResponseDataType getDataType() {
		return ResponseDataType.JSON;
	}

	protected String getSavePath() {
		return null;
	}
}
