/*
 * Drives the SDK's public calls (GTAgent, GTAccount, GTEvent, GTMission, GTVirtualCurrency,
 * GTItem) and checks the JSON records CollectServer received, grouped by their type field. setUp
 * resets CollectServer's switches and, through reflection, GTAgent.initialized and
 * MessageDispatcher.context, so every test can call init afresh. tearDown sets onlyWifi back to
 * true. Records reach the server through the MessageDispatcher's push handler, so tests call
 * idle() after onKill or another trigger before reading what arrived.
 */
package com.bralaza.sdk.gamedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.CollectServer;

/** The SDK's public calls, sending to the collection server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GameTrackerTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		CollectServer.start();
		CollectServer.clear();
		// Tracking on and status 200: the server takes the records by default.
		CollectServer.trackOn = true;
		CollectServer.collectStatus = 200;
		app = RuntimeEnvironment.getApplication();
		// each test is a new app run: the SDK's statics start over
		Field initialized = GTAgent.class.getDeclaredField("initialized");
		initialized.setAccessible(true);
		((AtomicBoolean) initialized.get(null)).set(false);
		Field context = MessageDispatcher.class.getDeclaredField("context");
		context.setAccessible(true);
		// Clearing the static context makes the dispatcher start without a context, as in a new
		// process.
		context.set(null, null);
		// Off, so uploads do not wait for Wi-Fi except in onlyWifiWaitsForWifi.
		GTAgent.setOnlyWifi(false);
	}

	@After
	public void tearDown() {
		GTAgent.setOnlyWifi(true);
	}

	/** Waits until the dispatcher's worker has done all it was given. */
	private static void idle() {
		// Runs every message queued on the push handler's looper, so what was handed to the
		// dispatcher is done when this returns.
		shadowOf(MessageDispatcher.getPushHandler().getLooper()).idle();
	}

	/**
	 * Reads every record received so far on each call and keeps the given type in arrival order.
	 */
	private static List<JSONObject> arrived(String type) throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject record : CollectServer.records()) {
			if (record.getString("type").equals(type)) {
				found.add(record);
			}
		}
		return found;
	}

	/** The README's example; returns the order id. */
	private String playExample() {
		// nanoTime makes the order id unique for each run.
		String order = "order-" + System.nanoTime();
		GTAgent.init(app);
		GTAccount.setAccount("player-1");
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("shop", "gems");
		GTEvent.onEvent("open_shop", data);
		GTMission.onBegin("level-1");
		GTMission.onCompleted("level-1");
		GTVirtualCurrency.onChargeRequest(order, "gems_60", 6.0, "CNY", 60, "alipay");
		GTVirtualCurrency.onChargeSuccess(order);
		Exception error = new IllegalStateException("no table");
		// The same exception reported twice: one ErrorRecord with repeatCount 2 is expected.
		GTAgent.onError(error);
		GTAgent.onError(error);
		// onKill followed by idle() is what sends the records to the server.
		GTAgent.onKill();
		idle();
		return order;
	}

	@Test
	public void exampleRecordsReachTheCollectionServer() throws Exception {
		String order = playExample();

		// The first custom event carries the action, its data, the account, the app id, the device
		// id and the current session.
		JSONObject event = arrived("CustomActionEvent").get(0);
		assertEquals("open_shop", event.getString("actionId"));
		assertEquals("gems", event.getJSONObject("actionData").getString("shop"));
		assertEquals("player-1", event.getJSONObject("account").getString("accountId"));
		assertEquals("zjh-douniu", event.getString("appId"));
		assertEquals(GTAgent.getDeviceId(), event.getString("deviceId"));
		assertEquals(TrackerStorage.currentSessionId, event.getString("sessionId"));
		// One session start for the whole run.
		assertEquals(1, arrived("ProfileIntervalEvent").size());
		List<JSONObject> missions = arrived("MissionResultEvent");
		assertEquals(2, missions.size());
		// The begin call is sent with status 0 and the completion with status 1.
		assertEquals(0, missions.get(0).getInt("status"));
		assertEquals(1, missions.get(1).getInt("status"));
		// the request keeps status 0 though the same object was paid right after
		List<JSONObject> payments = arrived("PaymentEvent");
		assertEquals(2, payments.size());
		assertEquals(0, payments.get(0).getInt("status"));
		assertEquals(1, payments.get(1).getInt("status"));
		assertEquals(order, payments.get(1).getString("orderId"));
		assertEquals(60.0, payments.get(1).getDouble("virtualCurrencyAmount"), 0);
		List<JSONObject> errors = arrived("ErrorRecord");
		assertEquals(1, errors.size());
		assertEquals(2, errors.get(0).getInt("repeatCount"));
		assertTrue(errors.get(0).getString("message").contains("no table"));

		// sent records and errors are not sent again
		int count = CollectServer.records().size();
		// A second onKill sends nothing that was already sent.
		GTAgent.onKill();
		idle();
		assertEquals(count, CollectServer.records().size());
	}

	@Test
	public void trackingOffSendsNothing() throws Exception {
		CollectServer.trackOn = false;
		GTAgent.init(app);
		// updateConfigParam fetches trackOn=false, and TrackerStorage is expected to keep it.
		GTAgent.updateConfigParam();
		idle();
		assertFalse(TrackerStorage.isTrackOn());

		playExample();
		// With tracking off, none of the example's calls sends a record.
		assertTrue(CollectServer.records().isEmpty());
	}

	@Test
	public void sessionsFollowResumeAndPause() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		GTAgent.init(app, "app-2", "channel-2");
		String first = TrackerStorage.currentSessionId;
		GTAgent.onPause(activity);
		GTAgent.onResume(activity);
		// A pause followed by an immediate resume keeps the same session.
		assertEquals(first, TrackerStorage.currentSessionId);
		GTAgent.onPause(activity);
		idle();
		// a minute in the background: the session ends and the next one starts
		SharedPreferences prefs = app.getSharedPreferences("hz_gt_m", Context.MODE_PRIVATE);
		// Both stored times move back 60 s, so the gap looks like a minute while the length stays
		// the same: a start at T and an end at T+d become T-60000 and T+d-60000, still d apart.
		long end = prefs.getLong("session_end_time", 0) - 60000;
		long start = prefs.getLong("session_start_time", 0) - 60000;
		prefs.edit().putLong("session_end_time", end).putLong("session_start_time", start).commit();
		// This resume sees the long gap, ends the first session and opens a new one.
		GTAgent.onResume(activity);
		GTAgent.onPause(activity);
		idle();

		JSONObject ended = arrived("SessionDurationEvent").get(0);
		assertEquals(first, ended.getString("sessionId"));
		// durationMs is the stored end minus the stored start, unchanged by the shift.
		assertEquals(end - start, ended.getLong("durationMs"));
		List<JSONObject> starts = arrived("ProfileIntervalEvent");
		assertEquals(2, starts.size());
		// The new start reports at least the 60 s gap.
		assertTrue(starts.get(1).getInt("secondsSincePrevSessionEnd") >= 60);
		assertEquals("channel-2", starts.get(1).getString("channelId"));
		assertFalse(first.equals(TrackerStorage.currentSessionId));
	}

	@Test
	public void accountItemAndRewardCallsArriveAsTheirRecords() throws Exception {
		GTAgent.init(app);
		GTAccount first = GTAccount.setAccount("alice");
		String firstSession = TrackerStorage.currentSessionId;
		// Switching accounts closes the first session and opens one for the new account.
		GTAccount second = GTAccount.setAccount("bob");
		second.setAccountName("Bob");
		second.setGameServer("s1");
		second.setLevel(2);
		GTItem.onPurchase("sword", 1, 30);
		GTItem.onUse("potion", 2);
		GTVirtualCurrency.onReward(5, "daily");
		GTAgent.onKill();
		idle();

		// the switch closes alice's session and opens bob's
		JSONObject ended = arrived("SessionDurationEvent").get(0);
		assertEquals(firstSession, ended.getString("sessionId"));
		assertEquals("alice", ended.getJSONObject("account").getString("accountId"));
		List<JSONObject> profiles = arrived("PlayerProfileEvent");
		assertEquals("Bob", profiles.get(0).getJSONObject("account").getString("accountName"));
		assertEquals("s1", profiles.get(1).getJSONObject("account").getString("gameServer"));
		JSONObject level = arrived("LevelCompleteEvent").get(0);
		// Moving from level 0 to level 2 produces one LevelCompleteEvent.
		assertEquals(0, level.getInt("previousLevel"));
		assertEquals(2, level.getJSONObject("account").getInt("level"));
		JSONObject purchase = arrived("MissionRewardEvent").get(0);
		assertEquals("sword", purchase.getString("itemId"));
		assertEquals(TrackerStorage.currentSessionId, purchase.getString("sessionId"));
		// The purchase comes after the switch, so it belongs to the new session.
		assertFalse(firstSession.equals(purchase.getString("sessionId")));
		assertEquals(2, arrived("MissionItemEvent").get(0).getInt("itemNumber"));
		assertEquals("daily", arrived("CurrencyChangeEvent").get(0).getString("reason"));
		// The first GTAccount object keeps its own id after the switch.
		assertEquals("alice", first.getAccountId());
	}

	@Test
	public void uncaughtExceptionsAreStoredThenHandedOn() throws Exception {
		final List<Throwable> handedOn = new ArrayList<Throwable>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread t, Throwable e) {
				handedOn.add(e);
			}
		});
		try {
			GTAgent.init(app);
			// Called twice on purpose; one crash must still reach the earlier handler only once.
			GTAgent.setReportUncaughtExceptions(true);
			GTAgent.setReportUncaughtExceptions(true);
			idle();
			Thread crash = new Thread(new Runnable() {
				public void run() {
					throw new IllegalArgumentException("crash");
				}
			});
			crash.start();
			crash.join();
			// Exactly one hand-over shows the handler did not wrap itself a second time.
			assertEquals(1, handedOn.size());
			GTAgent.onKill();
			idle();
			// The crash is stored and sent as a single ErrorRecord on the next onKill.
			assertEquals(1, arrived("ErrorRecord").size());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	@Test
	public void onlyWifiWaitsForWifi() throws Exception {
		GTAgent.setOnlyWifi(true);
		GTAgent.init(app);
		GTEvent.onEvent("e", new HashMap());
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// On a mobile network nothing is sent and the event stays queued.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		GTAgent.onKill();
		idle();
		assertTrue(CollectServer.records().isEmpty());

		// Once the network is Wi-Fi, the next onKill sends the queued event.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		GTAgent.onKill();
		idle();
		assertEquals(1, arrived("CustomActionEvent").size());
	}

	@Test
	public void refusedBatchIsSentOnTheNextPass() throws Exception {
		// Status 503 refuses the first batch, so e1 stays queued.
		CollectServer.collectStatus = 503;
		GTAgent.init(app);
		GTEvent.onEvent("e1", new HashMap());
		GTAgent.onKill();
		idle();
		CollectServer.collectStatus = 200;
		GTEvent.onEvent("e2", new HashMap());
		GTAgent.onKill();
		idle();
		List<JSONObject> events = arrived("CustomActionEvent");
		assertEquals(2, events.size());
		// The refused e1 is sent on the next pass, ahead of e2.
		assertEquals("e1", events.get(0).getString("actionId"));
	}

	@Test
	public void queueOverOneMebibyteKeepsItsRecordsWhenCompacted() throws Exception {
		// 1100 records of 1000 bytes make 1,100,000 bytes, more than one mebibyte (1,048,576
		// bytes).
		FileQueue queue = new FileQueue(app, "compact_queue");
		byte[] record = new byte[1000];
		Arrays.fill(record, (byte) 'a');
		for (int i = 0; i < 1100; i++) {
			queue.append(record);
		}
		// A second FileQueue on the same name reads what the first one wrote; readBatch returns at
		// most the 10 records asked for.
		List batch = new FileQueue(app, "compact_queue").readBatch(10);
		assertEquals(10, batch.size());
		assertTrue(Arrays.equals(record, (byte[]) batch.get(0)));
	}

	@Test
	public void eventBeforeInitIsKeptAndReceiversUpload() throws Exception {
		// Sent before init, the event must be kept and sent later.
		GTEvent.onEvent("early", new HashMap());
		GTAgent.init(app);
		// The package-added broadcast is recorded as a PackageStatusEvent with the package URI and
		// status 0.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
		shadowOf(Looper.getMainLooper()).idle();
		// the connectivity receiver uploads once the network has been back 6 s
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Six seconds of main-looper time let the connectivity receiver's delayed upload run, and
		// idle() then finishes the sending.
		shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
		idle();
		assertEquals("early", arrived("CustomActionEvent").get(0).getString("actionId"));
		JSONObject added = arrived("PackageStatusEvent").get(0);
		assertEquals("package:com.example.game", added.getString("packageUri"));
		assertEquals(0, added.getInt("status"));
	}
}
