/*
 * init fills the shared static state, and context doubles as the ready flag: handleMessage and
 * onError do nothing while it is null. DispatchHandler.send records each event on the caller's
 * thread. The single GTDispatcher thread then flushes DataCache to the queue file on every message
 * and, for UPLOAD, posts the queue and the stored errors. Pause and kill end the session and
 * upload; resume reopens it and only flushes.
 */
package com.bralaza.sdk.gamedata;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Takes the SDK's records to the collection server. Events are recorded on the caller's thread;
 * writing them to the queue file, uploading and the config fetch run on one worker thread. The
 * server's address is the serverUrl setting in assets/gametracker.properties: batches go to
 * serverUrl/collect, the config is fetched from serverUrl/config.
 */
final class MessageDispatcher {
	/** The dispatcher's own message codes, beside the SDK's 11..71; 61 (network back) uploads. */
	private static final int WRITE = 1;
	private static final int FETCH_CONFIG = 2;
	static final int UPLOAD = 61;
	private static final int BATCH_SIZE = 50;

	private static Context context;
	private static DispatchHandler handler;
	private static String serverUrl;

	/** Retried by GTAgent until it returns; the context is set last, once all the rest is open. */
	static synchronized void init(Context callerContext, String appId, String channelId) {
		Context appContext = callerContext.getApplicationContext();
		TrackerStorage.init(appContext);
		TrackerStorage.saveAppId(appId);
		TrackerStorage.saveChannelId(channelId);
		GTAccount.currentAccount = GTAccount.loadCurrent(appContext);
		serverUrl = TrackerConfig.getInstance().getServerUrl();
		DataCache.queue = new FileQueue(appContext, "hz_gt_queue");
		TrackerStorage.checkSession();
		// Other threads read context as the ready flag. If it were set earlier, a worker message
		// could flush into a queue that is still null.
		context = appContext;
	}

	static Context getContext() {
		return context;
	}

	/** Made once and kept in the "hz_gt_ids" preferences. */
	static synchronized String getDeviceId() {
		// Valid only after init, since context is null before it. The lock keeps two first callers
		// from saving two different ids.
		SharedPreferences prefs = context.getSharedPreferences("hz_gt_ids", 0);
		String deviceId = prefs.getString("deviceId", null);
		if (deviceId == null) {
			deviceId = UUID.randomUUID().toString();
			prefs.edit().putString("deviceId", deviceId).commit();
		}
		return deviceId;
	}

	/** Stored at once, so a crash is not lost; a repeat of a stored trace raises its count. */
	static void onError(Throwable throwable) throws Exception {
		if (context == null || !TrackerStorage.isTrackOn()) {
			return;
		}
		StringWriter trace = new StringWriter();
		throwable.printStackTrace(new PrintWriter(trace));
		ErrorRecord record = new ErrorRecord();
		record.setTime(System.currentTimeMillis());
		record.setMessage(trace.toString());
		record.setRepeatCount(1L);
		// The hash is the MD5 of the whole trace as unsigned hex, so a repeat matches only when
		// every line of the trace is the same.
		byte[] digest = MessageDigest.getInstance("MD5").digest(trace.toString().getBytes("UTF-8"));
		record.setHash(new BigInteger(1, digest).toString(16));
		TrackerStorage.saveError(context, record);
	}

	static void onKill() {
		TrackerStorage.endSession();
		// The worker flushes before it uploads, so events recorded before this call go out in the
		// same pass.
		getPushHandler().sendEmptyMessage(UPLOAD);
	}

	/** Activity paused: the session's end so far is kept and what was recorded is uploaded. */
	static void onPause(String activityName) {
		TrackerStorage.endSession();
		getPushHandler().sendEmptyMessage(UPLOAD);
	}

	/** Activity resumed: the session goes on, or a new one starts. */
	static void onResume(String activityName) {
		TrackerStorage.checkSession();
		getPushHandler().sendEmptyMessage(WRITE);
	}

	static void execute(Runnable task) {
		getPushHandler().post(task);
	}

	static void scheduleConfigFetch() {
		getPushHandler().sendEmptyMessage(FETCH_CONFIG);
	}

	static synchronized DispatchHandler getPushHandler() {
		// Starts the one worker thread lazily; the lock stops two first callers from starting two
		// threads.
		if (handler == null) {
			HandlerThread thread = new HandlerThread("GTDispatcher");
			thread.start();
			handler = new DispatchHandler(thread.getLooper());
		}
		return handler;
	}

	private static boolean isWifi() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** The batch header and its records; the config request is the header alone. */
	private static String body(JSONArray records) throws Exception {
		JSONObject body = new JSONObject();
		body.put("appId", TrackerStorage.getAppId());
		body.put("channelId", TrackerStorage.getChannelId());
		body.put("deviceId", getDeviceId());
		// With null records the key is left out, since org.json's put removes a key given null.
		body.put("records", records);
		return body.toString();
	}

	/**
	 * Sends the queued records and then the stored errors, a batch at a time; a batch that is not
	 * taken stays for the next pass.
	 */
	private static void upload() throws Exception {
		if (!TrackerStorage.isTrackOn() || (GTAgent.onlyWifi && !isWifi())) {
			return;
		}
		HttpRequestHelper http = new HttpRequestHelper();
		FileQueue queue = DataCache.queue;
		// A batch is committed only after post returned a reply. A null reply ends the pass before
		// commitBatch, so the same batch is read again next time; for example, 120 records go as
		// 50, 50 and 20.
		for (List batch = queue.readBatch(BATCH_SIZE); !batch.isEmpty(); batch = queue.readBatch(BATCH_SIZE)) {
			JSONArray records = new JSONArray();
			for (Object record : batch) {
				records.put(new JSONObject(new String((byte[]) record, "UTF-8")));
			}
			if (http.post(serverUrl + "/collect", body(records), 1) == null) {
				return;
			}
			queue.commitBatch();
		}
		long maxId = TrackerStorage.getMaxErrorId(context);
		while (maxId > 0) {
			JSONArray records = new JSONArray();
			long lastId = 0;
			for (Object error : TrackerStorage.queryErrors(context, maxId, 20)) {
				if (error != null) {
					records.put(DataCache.toJson(error));
					lastId = ((ErrorRecord) error).getId();
				}
			}
			// The loop ends only here: when a query gives no error, so lastId stays 0, or when a
			// POST gets no reply.
			if (lastId == 0 || http.post(serverUrl + "/collect", body(records), 1) == null) {
				return;
			}
			// not maxId: errors stored since the query stay
			TrackerStorage.deleteErrorsUpTo(context, lastId);
		}
	}

	/** The config reply is {"track_on": true|false}. */
	private static void fetchConfig() throws Exception {
		String reply = new HttpRequestHelper().post(serverUrl + "/config", body(null), 1);
		if (reply != null) {
			// A reply without track_on keeps tracking on. This runs before the flush in
			// handleMessage, so the new setting decides the fate of the pending records at once.
			TrackerStorage.saveTrackOn(new JSONObject(reply).optBoolean("track_on", true));
		}
	}

	static class DispatchHandler extends Handler {

		DispatchHandler(Looper looper) {
			super(looper);
		}

		/**
		 * Records the message's event at once, on the caller's thread, so later changes to the same
		 * objects (PaymentEvent.setStatus, the account's setters) don't reach it; the worker then
		 * writes it out. An account switch takes effect at once too, so the events after it get the
		 * new session.
		 */
		boolean send(Message msg) {
			// For 52, the account's profile is recorded now, with the current session. A 54 is
			// handed to TrackerStorage instead of being recorded as an event.
			if (msg.what == 52) {
				DataCache.addData(new PlayerProfileEvent(TrackerStorage.currentSessionId, (GTAccount) msg.obj));
			} else if (msg.what == 54) {
				TrackerStorage.handleAccountChange((GTAccount.AccountSwitch) msg.obj);
			} else if (msg.obj != null) {
				DataCache.addData(msg.obj);
			}
			return sendMessage(msg);
		}

		/** Before init, what was recorded waits. */
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive before init are dropped, but their events already sit in
			// DataCache.pending and are flushed with the first message after init.
			if (context == null) {
				return;
			}
			try {
				if (msg.what == FETCH_CONFIG) {
					fetchConfig();
				}
				// Every message flushes, whatever its code, so any event message gets its record
				// into the queue file.
				DataCache.flush();
				if (msg.what == UPLOAD) {
					upload();
				}
			} catch (Throwable th) {
				th.printStackTrace();
			}
		}
	}
}
