/*
 * Exercises LancherService's broadcast receivers without going through FloatWindow. setUp creates
 * the service and attaches a new SampleActivity to it with setActivity and an ApplicationInfo
 * naming PKG, so the plug-in's calls to remove and forceStopApp act for that package. Results that
 * arrive on other threads are polled with short sleeps. tearDown clears the export-flag check and
 * calls DynamicFramwork.finish.
 */
package com.bralaza.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.bralaza.common.framwork.DynamicApkManager;
import com.bralaza.common.framwork.DynamicFramwork;
import com.bralaza.common.framwork.base.DynamicConstance;
import com.bralaza.common.framwork.db.FramworkDBUtil;
import com.bralaza.common.framwork.impl.DynamicAgentImpl;
import com.bralaza.common.framwork.inter.DynamicFramworkListener;
import com.bralaza.common.framwork.inter.DynamicFramworkListener.FramworkEvent;
import com.bralaza.sample.SampleActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The plug-ins' broadcasts and the handshake between embedding apps, as LancherService acts on them. */
@RunWith(RobolectricTestRunner.class)
public class LancherServiceTest {
	private static final String PKG = FloatWindowTest.PKG;
	private final Application app = RuntimeEnvironment.getApplication();
	private LancherService service;
	private SampleActivity plugin;

	@Before
	public void setUp() {
		// Robolectric then checks export flags on dynamically registered receivers, so the
		// service's receivers must set them.
		System.setProperty("robolectric.validateReceiverExportFlags", "true");
		service = Robolectric.buildService(LancherService.class).create().get();
		plugin = new SampleActivity();
		ApplicationInfo info = new ApplicationInfo();
		info.packageName = PKG;
		// Only the service as context and the ApplicationInfo are given; the other arguments are
		// null.
		plugin.setActivity(service, null, info, null, null);
	}

	@After
	public void tearDown() {
		System.clearProperty("robolectric.validateReceiverExportFlags");
		DynamicFramwork.finish();
	}

	@Test
	public void aPluginUninstallsItself() throws Exception {
		final List<Object> seen = new CopyOnWriteArrayList<Object>();
		DynamicAgentImpl agent = DynamicAgentImpl.getInstance();
		agent.addFramworkEventListener(new DynamicFramworkListener(FramworkEvent.UNINSTALL) {
			public void onReceive(FramworkEvent event, Object info) {
				seen.add(info);
			}
		});
		agent.registerBroacastReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				seen.add(intent.getAction());
			}
		}, "com.bralaza.app.uninstall");
		// Registered for a different action, this receiver must stay silent when the plug-in
		// uninstalls itself.
		agent.registerBroacastReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				seen.add("other receiver");
			}
		}, "com.bralaza.startactivity");
		// Builds a complete install first (APK file, files directory, database row, cache entry),
		// so the removal has every part to delete.
		File apk = new File(app.getFilesDir(), PKG + ".apk");
		assertTrue(apk.createNewFile() && new File(app.getFilesDir(), PKG + "/files").mkdirs());
		FramworkDBUtil.insertVersionMsg(app, PKG, apk.getPath(), 3, 1);
		DynamicFramwork.resourceCache.put(PKG, new DynamicApkManager());

		plugin.remove();
		shadowOf(Looper.getMainLooper()).idle();
		// Two entries are expected, the action from the receiver and PKG from the listener; gives
		// up after about 2 s.
		for (int i = 0; i < 100 && seen.size() < 2; i++) {
			Thread.sleep(20);
		}
		assertNull(FramworkDBUtil.queryByPkgName(app, PKG));
		// The APK and the whole package directory under filesDir are both gone.
		assertFalse(apk.exists() || new File(app.getFilesDir(), PKG).exists());
		assertFalse(DynamicFramwork.resourceCache.containsKey(PKG));
		// the plug-ins' receiver of that action and the UNINSTALL listeners hear of it
		assertTrue(seen.contains("com.bralaza.app.uninstall") && seen.contains(PKG));
		assertFalse(seen.contains("other receiver"));
	}

	@Test
	public void anEventRightAfterTheAgentStartsReachesItsListener() throws Exception {
		// DynamicAgentImpl holds its singleton in the static field instance; clearing it makes
		// getInstance build a new agent.
		Field instance = DynamicAgentImpl.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null); // a new process: no agent yet
		final List<Object> seen = new CopyOnWriteArrayList<Object>();
		DynamicAgentImpl agent = DynamicAgentImpl.getInstance();
		agent.addFramworkEventListener(new DynamicFramworkListener(FramworkEvent.DOWNLOAD) {
			public void onReceive(FramworkEvent event, Object info) {
				seen.add(info);
			}
		});
		// Sent right after the listener is added; the event must still reach the listener, which
		// the test polls for up to about 2 s.
		agent.notifyFramworkEvent(FramworkEvent.DOWNLOAD, "plugin.apk");
		for (int i = 0; i < 100 && seen.isEmpty(); i++) {
			Thread.sleep(20);
		}
		assertTrue(seen.contains("plugin.apk"));
	}

	@Test
	public void aPluginStopsTheServiceBeforeItStartsTheFramework() {
		// An empty intent is enough to make the service stop itself.
		plugin.forceStopApp(new Intent());
		// One second of main-looper time, so a delayed stop also runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertTrue(DynamicFramwork.resourceCache.isEmpty());
	}

	@Test
	public void theHandshakeLeavesOneEmbeddingAppRunningTheService() {
		// another app that embeds the SDK asks: this running service answers it
		app.sendBroadcast(new Intent("com.bralaza.checksdkalive").putExtra(DynamicConstance.PACKAGE_NAME_LOADER, "com.other.app"));
		shadowOf(Looper.getMainLooper()).idle();
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The newest broadcast is the answer, addressed with setPackage to the app that asked.
		Intent answer = sent.get(sent.size() - 1);
		assertEquals("com.bralaza.check.handshake", answer.getAction());
		assertEquals("com.other.app", answer.getPackage());
		// Answering another app does not stop this service.
		assertFalse(shadowOf(service).isStoppedBySelf());

		// the answer to this service's own question: another app runs the SDK, this one stands down
		app.sendBroadcast(new Intent("com.bralaza.check.handshake").putExtra(DynamicConstance.PACKAGE_NAME_LOADER, "com.other.app"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// The service stops itself after the one-second idle.
		assertTrue(shadowOf(service).isStoppedBySelf());
	}
}
