/*
 * Checks that HttpRequestSDK.init stores the package name, version code and cache directory in
 * PlatformConfig. It also checks that a request still succeeds after finish, when VersionServer
 * serves one plug-in offer.
 */
package com.bralaza.common.net;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.bralaza.common.net.api.RequestAPI;
import com.bralaza.common.net.base.config.PlatformConfig;
import com.bralaza.common.net.net.base.ProtocolType.ResponseEvent;
import com.bralaza.common.net.result.QueryVersionResult;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.VersionServer;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestSDKTest {

	@Test
	public void initSetsTheConfigAndFinishLeavesRequestsWorking() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		HttpRequestSDK.init(context);
		assertEquals(context.getPackageName(), PlatformConfig.getValue("APP_PKGNAME"));
		// The version code is read back from the package manager, so the test holds whatever the
		// build declares.
		assertEquals(String.valueOf(context.getPackageManager()
				.getPackageInfo(context.getPackageName(), 0).versionCode), PlatformConfig.getValue("VERSION_CODE"));
		assertEquals(context.getCacheDir().getAbsolutePath(), PlatformConfig.getValue("TEMP_PATH"));

		// finish releases the client; the next request gets a new one
		HttpRequestSDK.finish();
		// Clearing first keeps offers from other tests out, so exactly one app is expected.
		VersionServer.clear();
		VersionServer.offer(VersionServer.PLUGIN, "com.example.a", 1, new File("a.apk"), 0, "1");
		Recorder<QueryVersionResult> cb = new Recorder<QueryVersionResult>();
		RequestAPI.QueryPluginVersionRequest(cb, null);
		// await is needed because the result reaches the callback asynchronously.
		assertEquals(ResponseEvent.SUCCESS, cb.await().event);
		assertEquals(1, cb.result.getApps().size());
	}
}
