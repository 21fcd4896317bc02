package com.bralaza.common.net.net;

import android.net.Proxy;

import com.bralaza.common.net.net.base.BaseResponseItem;
import com.bralaza.common.net.net.base.ResponseData;
import com.bralaza.common.net.net.http.HttpRequest;
import com.bralaza.common.net.net.http.ResponseDataType;
import com.bralaza.common.net.net.http.TypedResponseItem;
import com.bralaza.common.net.util.FileUtils;
import com.bralaza.common.net.util.Logger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's one http client and the threads its requests run on. release() shuts both down;
 * the next getInstance() makes new ones.
 */
public class HttpClientManager {
	private static final String TAG = "HttpClientManager";
	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int READ_TIMEOUT = 10 * 1000;
	private static final int DOWNLOAD_READ_TIMEOUT = 60 * 1000;

	private static HttpClientManager instance;
	private DefaultHttpClient client;
	private ExecutorService executor = Executors.newCachedThreadPool();

	private HttpClientManager() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, READ_TIMEOUT);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
		SchemeRegistry schemes = new SchemeRegistry();
		schemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		client = new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemes), params);
	}

	public static synchronized HttpClientManager getInstance() {
		if (instance == null) {
			instance = new HttpClientManager();
		}
		return instance;
	}

	public void release() {
		synchronized (HttpClientManager.class) {
			if (instance == this) {
				instance = null;
			}
		}
		executor.shutdownNow();
		client.getConnectionManager().shutdown();
	}

	/** Runs a request's work off the caller's thread. */
	public void submit(Runnable task) {
		executor.execute(task);
	}

	/**
	 * Sends the request and waits for its answer: a ResponseData for JSON, the saved file's path
	 * for FILE. null when the server can't be reached, answers other than 200 or the answer
	 * can't be read.
	 */
	public BaseResponseItem execute(HttpRequest request) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if (request.getParams() != null) {
			for (Map.Entry<String, String> entry : request.getParams().entrySet()) {
				pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
		}
		try {
			HttpRequestBase method;
			if (request.getMethod() == ResponseDataType.HttpMethod.GET) {
				String url = request.getUrl();
				if (!pairs.isEmpty()) {
					url += (url.indexOf('?') < 0 ? "?" : "&") + URLEncodedUtils.format(pairs, HTTP.UTF_8);
				}
				method = new HttpGet(url);
			} else {
				HttpPost post = new HttpPost(request.getUrl());
				post.setEntity(new UrlEncodedFormEntity(pairs, HTTP.UTF_8));
				method = post;
			}
			// the system's proxy, read for each request like the pay SDK's client
			String proxyHost = Proxy.getDefaultHost();
			if (proxyHost != null) {
				method.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
						new HttpHost(proxyHost, Proxy.getDefaultPort()));
			}
			if (request.getRequestType() == ResponseDataType.RequestType.DOWNLOAD) {
				HttpConnectionParams.setSoTimeout(method.getParams(), DOWNLOAD_READ_TIMEOUT);
			}
			Logger.d(TAG, method.getMethod() + " " + method.getURI());

			HttpResponse response = client.execute(method);
			HttpEntity entity = response.getEntity();
			int code = response.getStatusLine().getStatusCode();
			if (code != HttpStatus.SC_OK || entity == null) {
				Logger.e(TAG, "status " + code + " for " + request.getUrl());
				if (entity != null) {
					entity.consumeContent();
				}
				return null;
			}
			TypedResponseItem item = new TypedResponseItem();
			if (request.getDataType() == ResponseDataType.FILE) {
				File file = new File(request.getSavePath());
				FileUtils.saveFile(entity.getContent(), file.getPath());
				long length = entity.getContentLength();
				if (!file.exists() || (length >= 0 && file.length() != length)) {
					Logger.e(TAG, "download incomplete: " + file);
					return null;
				}
				item.setResultData(file.getPath());
			} else {
				String text = EntityUtils.toString(entity, HTTP.UTF_8);
				Logger.d(TAG, text);
				item.setResultData(new ResponseData(new JSONObject(text)));
			}
			return item;
		} catch (Exception e) {
			Logger.e(TAG, request.getUrl() + ": " + e);
			return null;
		}
	}
}
