/*
 * Drives RequestAPI's version queries and its download against VersionServer, which every test
 * starts empty. Each test registers offers, calls one RequestAPI method with a Recorder as
 * callback and waits on the Recorder's await() for the outcome. It then checks the event, the
 * parsed QueryVersionResult or the saved file, and the request line VersionServer recorded last.
 * The final test replaces the server's handler through StandInServer.serve so that the same query
 * meets failing answers.
 */
package com.bralaza.common.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.os.Looper;

import com.bralaza.common.net.api.RequestAPI;
import com.bralaza.common.net.base.CommonResult;
import com.bralaza.common.net.net.base.ProtocolType.ResponseEvent;
import com.bralaza.common.net.result.AppVersion;
import com.bralaza.common.net.result.QueryVersionResult;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import standin.VersionServer;

@RunWith(RobolectricTestRunner.class)
public class RequestAPITest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Rewritten in setUp for every test; the offers point at it, and the download test compares
	 * the saved copy against its bytes.
	 */
	private File apk;

	@Before
	public void setUp() throws IOException {
		// Without this, offers and the last recorded request from an earlier test would show up in
		// this one's answers.
		VersionServer.clear();
		apk = tmp.newFile("plugin.apk");
		// Only the exact bytes matter, because the download test compares them byte for byte.
		Files.write(apk.toPath(), new byte[] { 'P', 'K', 3, 4, 0, 7 });
	}

	@Test
	public void queryVersionRequestListsTheFloatWindowOffers() throws Exception {
		// The float-window query should return only this offer; the PLUGIN offer below is the one
		// it must leave out.
		VersionServer.offer(VersionServer.FLOAT_WINDOW, "com.example.floatwin", 3, apk, 1, "1");
		VersionServer.offer(VersionServer.PLUGIN, "com.example.other", 5, apk, 0, "0");
		Map<String, String> params = new HashMap<String, String>();
		params.put("APP_ID", "7");
		Recorder<QueryVersionResult> cb = new Recorder<QueryVersionResult>();
		RequestAPI.QueryVersionRequest(cb, params);

		assertEquals(ResponseEvent.SUCCESS, cb.await().event);
		// The callback is expected on the main looper's thread, not on the thread that did the
		// network call.
		assertSame(Looper.getMainLooper().getThread(), cb.thread);
		// lastRequest() gives the method and path, so this pins the float-window query to a POST
		// on that path.
		assertEquals("POST /api/floatwindow/checkFloatVersion.action", VersionServer.lastRequest());
		assertEquals(1, cb.result.getApps().size());
		AppVersion v = cb.result.getApps().get(0);
		assertEquals("com.example.floatwin", v.getPackageName());
		assertEquals(3, v.getVersionNumber());
		assertEquals(1, v.getForceUpdate());
		assertEquals("1", v.getVisible());
		// Description and storage path are built from the offer's package and version, e.g.
		// "com.example.floatwin" and 3 give "com.example.floatwin 3" and a file named
		// com.example.floatwin-3.apk.
		assertEquals("com.example.floatwin 3", v.getDescription());
		assertEquals("http://api.vendor.example/files/com.example.floatwin-3.apk", v.getStoragePath());
	}

	@Test
	public void queryPluginVersionRequestListsEveryPluginOffer() throws Exception {
		VersionServer.offer(VersionServer.PLUGIN, "com.example.a", 1, apk, 0, "1");
		VersionServer.offer(VersionServer.FLOAT_WINDOW, "com.example.floatwin", 3, apk, 1, "1");
		VersionServer.offer(VersionServer.PLUGIN, "com.example.b", 2, apk, 0, "1");
		Recorder<QueryVersionResult> cb = new Recorder<QueryVersionResult>();
		// A null parameter map is accepted.
		RequestAPI.QueryPluginVersionRequest(cb, null);

		assertEquals(ResponseEvent.SUCCESS, cb.await().event);
		// Two of the three offers are PLUGIN and come back in the order they were offered:
		// com.example.a first, then com.example.b with version 2.
		assertEquals(2, cb.result.getApps().size());
		assertEquals("com.example.a", cb.result.getApps().get(0).getPackageName());
		assertEquals(2, cb.result.getApps().get(1).getVersionNumber());
	}

	@Test
	public void downLoadRequestSavesTheFile() throws Exception {
		VersionServer.offer(VersionServer.PLUGIN, "com.example.a", 4, apk, 0, "1");
		File saved = new File(tmp.getRoot(), "saved.apk");
		Map<String, String> params = new HashMap<String, String>();
		params.put("APP_ID", "7");
		Recorder<CommonResult> cb = new Recorder<CommonResult>();
		// The arguments are the callback, the parameters, the target path and then the URL.
		RequestAPI.downLoadRequest(cb, params, saved.getPath(),
				"http://api.vendor.example/files/com.example.a-4.apk");

		assertEquals(ResponseEvent.SUCCESS, cb.await().event);
		assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(saved.toPath()));
		String request = VersionServer.lastRequest();
		// The query string carries the device model as phone_name next to the caller's parameters,
		// so both are checked by substring.
		assertTrue(request, request.startsWith("GET /files/com.example.a-4.apk?")
				&& request.contains("phone_name=" + Build.MODEL) && request.contains("APP_ID=7"));
	}

	@Test
	public void missingFileOrBadAnswerEndsInError() throws Exception {
		VersionServer.offer(VersionServer.PLUGIN, "com.example.a", 4, apk, 0, "1");
		File saved = new File(tmp.getRoot(), "saved.apk");
		Recorder<CommonResult> download = new Recorder<CommonResult>();
		// Only version 4 was offered, so version 5 has no file behind it; the result must be ERROR
		// with nothing written to the target path.
		RequestAPI.downLoadRequest(download, null, saved.getPath(),
				"http://api.vendor.example/files/com.example.a-5.apk");
		assertEquals(ResponseEvent.ERROR, download.await().event);
		assertFalse(saved.exists());

		// a server error, an answer that isn't JSON and one whose "result" isn't a list
		String[][] answers = { { "500", "{\"result\":[]}" }, { "200", "<html>" }, { "200", "{\"result\":{}}" } };
		// Each pair is an HTTP status, parsed to an int by the handler, and the body sent with it.
		for (final String[] answer : answers) {
			// The handler is registered at VersionServer.HOST, so the query below gets this canned
			// answer instead of the offers.
			StandInServer.serve(VersionServer.HOST, new HttpHandler() {
				public void handle(HttpExchange ex) throws IOException {
					StandInServer.reply(ex, Integer.parseInt(answer[0]), answer[1]);
				}
			});
			Recorder<QueryVersionResult> cb = new Recorder<QueryVersionResult>();
			RequestAPI.QueryPluginVersionRequest(cb, null);
			assertEquals(answer[1], ResponseEvent.ERROR, cb.await().event);
			// Even on ERROR the result holds an empty list rather than null, so getApps() can be
			// read without a check.
			assertTrue(cb.result.getApps().isEmpty());
		}
	}
}
