/*
 * Provides one shared Apache HttpClient and a postByString helper that sends a Task as a
 * form-encoded POST and returns the body text. getHttpClient builds the client lazily under the
 * class lock, with a pooled thread-safe connection manager, timeouts, HTTP and HTTPS schemes and
 * the system proxy. postByString reuses that client on every call. Failures are reported through
 * the Task's exception code rather than thrown, and the method returns null whenever no body was
 * read.
 */
package com.pellaria.zjh.http;

import android.net.Proxy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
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

/**
 * desc: http客户端
 *
 */
public class CustomerHttpClient {

	private static final String TAG = "CustomerHttpClient";

	/**
	 * 分线路最大连接数
	 */
	private final static int MAX_ROUTE_CONNECTIONS = 100;
	/**
	 * 整个连接池最大连接数
	 */
	private final static int MAX_TOTAL_CONNECTIONS = 100;
	/**
	 * 连接超时
	 */
	private static final int CONNECT_TIMEOUT = 10 * 1000;
	/**
	 * 读取超时
	 */
	private static final int READ_TIMEOUT = 10 * 1000;
	/**
	 * 等待连接超时
	 */
	private static final int WAIT_TIMEOUT = 30 * 1000;

	/**
	 * 客户端
	 */
	public static DefaultHttpClient customerHttpClient = null;

	/**
	 * 
	 * desc:获取一个HTTPCLIENT
	 *
	 */
	public static synchronized DefaultHttpClient getHttpClient() {

		// Built only on the first call; the method is synchronized so concurrent first calls still
		// create just one client and pool, and later changes to the constants do not affect an
		// existing client.
		if (null == customerHttpClient) {
			HttpParams params = new BasicHttpParams();
			// 设置一些基本参数
			ConnManagerParams.setMaxTotalConnections(params,
					MAX_TOTAL_CONNECTIONS);
			// This is the wait for a free pooled connection (30 s), separate from the 10 s connect
			// and 10 s socket-read timeouts set below.
			ConnManagerParams.setTimeout(params, WAIT_TIMEOUT);
			ConnPerRouteBean connPerRoute = new ConnPerRouteBean(
					MAX_ROUTE_CONNECTIONS);
			ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);
			HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
			HttpConnectionParams.setSoTimeout(params, READ_TIMEOUT);
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

			// 设置我们的HttpClient支持HTTP和HTTPS两种模式
			SchemeRegistry schReg = new SchemeRegistry();
			schReg.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schReg.register(new Scheme("https",
					SSLSocketFactory.getSocketFactory(), 443));

			// 使用系统默认代理
			String proxyHost = Proxy.getDefaultHost();
			// The proxy is read once at creation, so a later change of the system proxy is not
			// picked up by the cached client.
			if (proxyHost != null) {
				HttpHost proxy = new HttpHost(proxyHost, Proxy.getDefaultPort());
				params.setParameter("http.route.default-proxy", proxy);
			}
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
			HttpProtocolParams.setContentCharset(params, HTTP.ISO_8859_1);
			HttpProtocolParams.setUseExpectContinue(params, true);

			HttpProtocolParams
					.setUserAgent(
							params,
							"Mozilla/5.0(Linux;U;Android 2.2.1;en-us;Nexus One Build.FRG83) "
									+ "AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");

			// 使用线程安全的连接管理来创建HttpClient
			ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
					params, schReg);
			// All callers share this client and its pool of up to 100 connections; nothing in this
			// class shuts it down.
			customerHttpClient = new DefaultHttpClient(conMgr, params);
		}

		return customerHttpClient;
	}

	/**
	 * 
	 * desc:以post方式发送请求，返回响应内容
	 * 
	 * @param task
	 * @return 响应内容，失败时为null
	 */
	public static String postByString(Task task) {
		// Stays null for a null URL, a non-200 status or any caught exception, so callers must
		// treat null as failure.
		String strResult = null;
		String url = task.getmTaskUrl();
		Mlog.e(TAG, url);
		if (url == null) {
			return strResult;
		}
		HttpPost httppost = new HttpPost(url);
		/* -----POST 数据设置处理 ------- */
		Map<String, Object> paramsMap = task.getmTaskParams();
		if (paramsMap != null && !paramsMap.isEmpty()) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			for (Entry<String, Object> entry : paramsMap.entrySet()) {
				// Values are turned into text with + "", so a null value is sent as the string
				// "null" and other objects use their toString.
				params.add(new BasicNameValuePair(entry.getKey(), entry
						.getValue() + ""));
			}

			// 设置POST参数
			try {
				httppost.setEntity(new UrlEncodedFormEntity(params,
						HTTP.UTF_8));
			} catch (UnsupportedEncodingException e) {
				// If the encoding is rejected, the request still goes out, but with no body.
				e.printStackTrace();
			}
		}

		// POST 数据设置结束
		if (task.getmTaskParams() != null) {
			Mlog.d(TAG, "url---->" + url + "    paramsMap---->"
					+ task.getmTaskParams().toString());
		} else {
			Mlog.d(TAG, "url---->" + url);
		}
		DefaultHttpClient httpClient = getHttpClient();
		InputStream inStream = null;
		try {
			HttpResponse httpResponse = httpClient.execute(httppost);
			// Only 200 counts as success; other codes such as 204 return null without setting an
			// exception code.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				StringBuilder strBuilder = new StringBuilder();
				HttpEntity entity = httpResponse.getEntity();
				InputStream is = entity.getContent();
				inStream = is;

				Header contentEncoding = httpResponse
						.getFirstHeader("Content-Encoding");
				// The match is case-insensitive and by substring, so "GZIP" or "x-gzip" also
				// trigger decompression.
				if (contentEncoding != null && contentEncoding.getValue() != null
						&& contentEncoding.getValue().toLowerCase().indexOf("gzip") > -1) {
					inStream = new GZIPInputStream(inStream);
				}

				BufferedReader reader;
				reader = new BufferedReader(new InputStreamReader(inStream, HTTP.UTF_8));
				String line = null;
				// readLine drops line terminators, so a multi-line body is joined without
				// separators, e.g. "a\nb" becomes "ab".
				while ((line = reader.readLine()) != null) {
					strBuilder.append(line);
				}
				inStream.close();
				strResult = strBuilder.toString();
				Mlog.d(TAG, strResult);
			} else if (httpResponse.getEntity() != null) {
				// releases the connection to the pool
				httpResponse.getEntity().consumeContent();
			}
		} catch (ClientProtocolException e) {
			Mlog.e(TAG, "请求超时:" + e.getLocalizedMessage());
			e.printStackTrace();
			// Code 3 marks a protocol failure; code 2 below marks any other I/O failure, including
			// connect and read timeouts.
			task.setmTaskHasException(3);
		} catch (IOException e) {
			e.printStackTrace();
			task.setmTaskHasException(2);
			Mlog.e(TAG, e.getLocalizedMessage());
		} finally {
			// Covers the exception paths; on success the stream was already closed above, and the
			// second close ignores any IOException.
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
				}
			}
		}
		return strResult;
	}

}
