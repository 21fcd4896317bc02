/*
 * addData turns an event into UTF-8 JSON on the calling thread and parks the bytes in pending.
 * flush runs on the dispatcher's worker and moves them into the queue file and syncs it, or
 * discards them while tracking is off. The lock on pending keeps the two threads apart.
 */
package com.bralaza.sdk.gamedata;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records on their way to the queue file. addData writes an event out at once, from any thread, as
 * one JSON object of its fields; the dispatcher's worker appends what is kept to the queue.
 */
final class DataCache {
	/** The queue the upload pass reads, opened by MessageDispatcher.init */
	static FileQueue queue;
	private static final List<byte[]> pending = new ArrayList<byte[]>();

	static void addData(Object event) {
		try {
			byte[] record = toJson(event).toString().getBytes("UTF-8");
			// the queue file keeps a record's length in a signed short
			if (record.length <= Short.MAX_VALUE) {
				synchronized (pending) {
					pending.add(record);
				}
			}
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

	/** Worker thread only. While tracking is off the kept records are dropped. */
	static void flush() throws IOException {
		synchronized (pending) {
			if (TrackerStorage.isTrackOn()) {
				for (byte[] record : pending) {
					queue.append(record);
				}
				queue.sync();
			}
			// pending is cleared either way, so records kept while tracking was off are never
			// written later.
			pending.clear();
		}
	}

	/** The object's type and fields; an account gives its profile. */
	static JSONObject toJson(Object object) throws JSONException, IllegalAccessException {
		JSONObject json = new JSONObject();
		json.put("type", object.getClass().getSimpleName());
		for (Field field : object.getClass().getDeclaredFields()) {
			// Static and compiler-added fields are skipped, so only the event's own data becomes
			// keys.
			if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
				continue;
			}
			field.setAccessible(true);
			Object value = field.get(object);
			// An account becomes a nested object of its profile values, read when the record is
			// made, not when it is uploaded.
			if (value instanceof GTAccount) {
				GTAccount account = (GTAccount) value;
				value = new JSONObject().put("accountId", account.getAccountId())
						.put("accountName", account.getAccountName()).put("accountType", account.getAccountType())
						.put("level", account.getLevel()).put("age", account.getAge())
						.put("gender", account.getGender()).put("gameServer", account.getGameServer());
			}
			json.put(field.getName(), JSONObject.wrap(value));
		}
		return json;
	}
}
