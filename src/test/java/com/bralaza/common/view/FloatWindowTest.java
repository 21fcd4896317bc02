/*
 * Runs FloatWindow.start end to end under Robolectric. Robolectric does not run a started service
 * by itself, so start() builds LancherService from the recorded intent and drives create and
 * startCommand. Tests wait with await, which idles the main looper and also sleeps, giving work on
 * other threads time to finish and post back. setUp clears the plug-in's version row,
 * VersionServer and SampleActivity.created, and tearDown calls DynamicFramwork.finish, so neither
 * the database nor these statics carry state from one test to the next.
 */
package com.bralaza.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bralaza.common.framwork.DynamicFramwork;
import com.bralaza.common.framwork.base.DynamicConstance;
import com.bralaza.common.framwork.base.VersionBean;
import com.bralaza.common.framwork.db.FramworkDBUtil;
import com.bralaza.common.framwork.impl.DynamicAgentImpl;
import com.bralaza.common.framwork.inter.DynamicFramworkListener;
import com.bralaza.common.framwork.inter.DynamicFramworkListener.FramworkEvent;
import com.bralaza.sample.SampleActivity;

import java.io.File;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import standin.VersionServer;

/**
 * The plug-in framework as a host app uses it: FloatWindow.start with the version server offering
 * the sample plug-in (src/test/plugin, packed and signed by the build), TemplateActivity hosting
 * its activity, stop.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {
	/**
	 * LancherServiceTest uses the same package name.
	 */
	static final String PKG = "com.bralaza.sample";
	private final Application app = RuntimeEnvironment.getApplication();

	static File apk(String name) {
		// URL.getPath gives a usable file path only while the test resources sit in a directory,
		// not inside a jar.
		return new File(FloatWindowTest.class.getResource("/plugin/" + name).getPath());
	}

	// runs the main looper until the condition holds
	static void await(String what, Condition condition) throws InterruptedException {
		// At most 400 rounds of 25 ms, about 10 s, before the final assertion fails with the
		// message in what.
		for (int i = 0; i < 400 && !condition.holds(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertTrue(what, condition.holds());
	}

	interface Condition {
		boolean holds();
	}

	@Before
	public void setUp() {
		// as on a device: Android 14 refuses receivers without an export flag
		System.setProperty("robolectric.validateReceiverExportFlags", "true");
		FramworkDBUtil.deleteVersionMsg(app, PKG);
		VersionServer.clear();
		// Otherwise an instance from an earlier test would satisfy the wait at once.
		SampleActivity.created = null;
	}

	@After
	public void tearDown() {
		System.clearProperty("robolectric.validateReceiverExportFlags");
		DynamicFramwork.finish();
	}

	// FloatWindow.start restarts LancherService; Robolectric runs the service the start names
	private ServiceController<LancherService> start() throws InterruptedException {
		FloatWindow.start(app, "channel7", "app9");
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(LancherService.class.getName(), started.getComponent().getClassName());
		// The start has to stop LancherService and start it again, so both a stop and a start of
		// the same component are expected.
		assertEquals(started.getComponent(), shadowOf(app).getNextStoppedService().getComponent());
		ServiceController<LancherService> service = Robolectric.buildService(LancherService.class, started);
		// Flags 0 and start id 1 stand for a first plain start.
		service.create().startCommand(0, 1);
		// Half a second of main-looper time lets delayed posts from the start run before the test
		// goes on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return service;
	}

	@Test
	public void startDownloadsChecksRecordsAndStartsThePluginWhichTemplateActivityHosts() throws Exception {
		// Version 3, force-update 0, visible "1"; the record below is expected to take version 3
		// from this offer.
		VersionServer.offer(VersionServer.PLUGIN, PKG, 3, apk("sample.apk"), 0, "1");
		ServiceController<LancherService> service = start();
		await("entry object started", new Condition() {
			public boolean holds() {
				return SampleActivity.created != null;
			}
		});
		// downloaded with the device model, recorded with plugin.properties' start-level, checked,
		// its dirs made, and started through INVOK_METHODS with the service as context
		assertTrue(VersionServer.lastRequest().startsWith("GET /files/" + PKG + "-3.apk?phone_name="));
		VersionBean bean = FramworkDBUtil.queryByPkgName(app, PKG);
		// The APK is stored under filesDir as the package name plus ".apk".
		assertEquals(new File(app.getFilesDir(), PKG + ".apk").getPath(), bean.getApkPath());
		assertEquals(3, bean.getVersionCode());
		assertEquals(1, bean.getLevel());
		assertTrue(new File(app.getFilesDir(), PKG + "/runtime/plugin.properties").isFile());
		assertTrue(new File(app.getFilesDir(), PKG + "/files").isDirectory());
		SampleActivity entry = SampleActivity.created;
		// The entry object runs with the service itself as its base context, so onCreate skips the
		// window setup.
		assertSame(service.get(), entry.getBaseContext());
		assertEquals(PKG, entry.getApplicationInfo().packageName);
		assertSame(DynamicFramwork.resourceCache.get(PKG).getResources().getDexClassLoader(), entry.getClassLoader());

		// the plug-in opens its activity: LancherService's receiver starts TemplateActivity for it
		entry.startActivity(new Intent(entry, SampleActivity.class));
		shadowOf(Looper.getMainLooper()).idle();
		// The plug-in's startActivity turns into a TemplateActivity start that carries PKG under
		// PACKAGE_NAME_LOADER.
		Intent host = shadowOf(app).getNextStartedActivity();
		assertEquals(TemplateActivity.class.getName(), host.getComponent().getClassName());
		assertEquals(PKG, host.getStringExtra(DynamicConstance.PACKAGE_NAME_LOADER));
		// setup() takes the template through create and resume; the template makes its own
		// SampleActivity, a different object from the entry.
		ActivityController<TemplateActivity> template = Robolectric.buildActivity(TemplateActivity.class, host).setup();
		shadowOf(Looper.getMainLooper()).idle();
		Object plugin = template.get().plugin;
		assertTrue(plugin instanceof SampleActivity && plugin != entry);
		// The id is looked up under PKG through the template's Resources, so those Resources must
		// resolve the plug-in's own names.
		TextView text = (TextView) template.get().findViewById(
				template.get().getResources().getIdentifier("sample_text", "id", PKG));
		assertEquals("sample plug-in", text.getText().toString());
		// singleTask: a second host reuses the instance
		host.putExtra(DynamicConstance.LAUNCH_MODE, DynamicConstance.LaunchMode.singleTask);
		ActivityController<TemplateActivity> again = Robolectric.buildActivity(TemplateActivity.class, host).setup();
		shadowOf(Looper.getMainLooper()).idle();
		// With singleTask the second template gets the same plug-in object instead of creating
		// one.
		assertSame(plugin, again.get().plugin);

		FloatWindow.stop(app);
		assertEquals(LancherService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		service.destroy();
		// Once the service is destroyed, no loaded plug-in is left in resourceCache.
		assertTrue(DynamicFramwork.resourceCache.isEmpty());

		// started again, the recorded plug-in is as new as the offer: no second download
		SampleActivity.created = null;
		// setUp does not run again, so the version row from the first start is still there, and
		// the new offer has the same version 3.
		VersionServer.clear();
		VersionServer.offer(VersionServer.PLUGIN, PKG, 3, apk("sample.apk"), 0, "1");
		start();
		await("entry object started again", new Condition() {
			public boolean holds() {
				return SampleActivity.created != null;
			}
		});
		// No GET since the clear, so the file was not fetched again.
		assertFalse(VersionServer.lastRequest().startsWith("GET"));
	}

	@Test
	public void aNewerOfferReplacesTheRecordedPlugin() throws Exception {
		final List<Object> updated = new CopyOnWriteArrayList<Object>();
		// UPDATE listeners receive the package name as info.
		DynamicAgentImpl.getInstance().addFramworkEventListener(new DynamicFramworkListener(FramworkEvent.UPDATE) {
			public void onReceive(FramworkEvent event, Object info) {
				updated.add(info);
			}
		});
		// A row for version 2 at level 1; its path names a file that is never written, since only
		// the version is compared.
		FramworkDBUtil.insertVersionMsg(app, PKG, new File(app.getFilesDir(), PKG + ".apk").getPath(), 2, 1);
		VersionServer.offer(VersionServer.PLUGIN, PKG, 3, apk("sample.apk"), 0, "1");
		start();
		await("updated", new Condition() {
			public boolean holds() {
				return !updated.isEmpty();
			}
		});
		assertEquals(PKG, updated.get(0));
		List<VersionBean> rows = FramworkDBUtil.queryVersionGeneral(app, "pkgName", PKG);
		// The update replaces the old row instead of adding a second one.
		assertEquals(1, rows.size());
		assertEquals(3, rows.get(0).getVersionCode());
	}

	@Test
	public void anUnsignedCopyIsRefused() throws Exception {
		VersionServer.offer(VersionServer.PLUGIN, PKG, 3, apk("sample-unsigned.apk"), 0, "1");
		start();
		await("refused", new Condition() {
			public boolean holds() {
				// The refusal is only visible in the DynamicFramwork log tag, so the wait looks
				// for "refused" there.
				return ShadowLog.getLogsForTag("DynamicFramwork").toString().contains("refused");
			}
		});
		assertNull(SampleActivity.created);
		// A refused copy leaves no row, no entry object and no cache entry.
		assertNull(FramworkDBUtil.queryByPkgName(app, PKG));
		assertFalse(DynamicFramwork.resourceCache.containsKey(PKG));
	}

	@Test
	public void templateActivityWithoutAPluginFinishes() {
		// Started without the package extra, the template has no plug-in to host and finishes
		// itself.
		TemplateActivity activity = Robolectric.buildActivity(TemplateActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
