package com.bralaza.sdk.gamedata;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Static store for tracker state: settings and session data live in the "hz_gt_m" preferences,
 * errors in a SQLite table. init must run first, because every preference accessor dereferences
 * prefs and throws while it is null.
 */
class TrackerStorage {
	
	public static String currentSessionId;
	private static SharedPreferences prefs;
	private static ErrorDbHelper dbHelper;
	static Object locationClient;
	
	static Object locationData;
	
	/**
	 * Deletes ids up to and including maxId. Paired with getMaxErrorId, rows added after the
	 * maximum was read survive. Returns the deleted count, or -1 on failure.
	 */
	public static int deleteErrorsUpTo(Context context, long maxId) {
		try {
			String[] args = {String.valueOf(maxId)};
			if(dbHelper == null) {
				dbHelper = new ErrorDbHelper(context);
			}
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			return db.delete("errors", "_id<=?", args);
		} catch (Exception e) {
		}
		return -1;
	}
	
	public static long getMaxErrorId(Context context) {
		return queryMaxValue(context, "errors", "_id");
	}
	
	private static long updateErrorRepeat(Context context, long id, long repeatCount) {
		try {
			String[] args = {String.valueOf(id)};
			ContentValues values = new ContentValues();
			values.put("repeat", Long.valueOf(repeatCount));
			if(dbHelper == null) {
				dbHelper = new ErrorDbHelper(context);
			}
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			return db.update("errors", values, "_id=?", args);
		} catch (Exception e) {
		}
		return -1;
	}
	
	/**
	 * Errors are deduplicated by hash: a stored row with the same hash gets its repeat count
	 * raised by one instead of a new row. In that case the result is the updated row count, not a
	 * row id. Returns -1 for null input or failure.
	 */
	public static long saveError(Context context, ErrorRecord record) {
		try {
			if(record != null) {
				ErrorRecord er = findErrorByHash(context, record);
				if(er != null) {
					return updateErrorRepeat(context, er.getId(), er.getRepeatCount() + 1L);
				} else {
					ContentValues values = new ContentValues();
					values.put("time", Long.valueOf(record.getTime()));
					values.put("message", record.getMessage());
					values.put("repeat", Long.valueOf(record.getRepeatCount()));
					values.put("hash", record.getHash());
					if(dbHelper == null) {
						dbHelper = new ErrorDbHelper(context);
					}
					SQLiteDatabase db = dbHelper.getWritableDatabase();
					return db.insert("errors", null, values);
				}
			}
		} catch (Exception e) {
		}
		return -1;
	}
	
	private static long queryMaxValue(Context context, String tableName, String fieldName) {
		Cursor cursor = null;
		try {
			// Single-row aggregate query. Returns -1 when the query fails.
			cursor = queryTable(context, tableName, new String[] { "MAX(" + fieldName + ")" }, null, null, null, null, null, null);
			if(cursor != null) {
				cursor.moveToFirst();
				return cursor.getLong(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		return -1;
	}
	
	private static long getLongPref(SharedPreferences preferences, String key, long defValue) {
		return preferences.getLong(key, defValue);
	}
	
	/**
	 * Opens the helper lazily. The caller owns the returned cursor and must close it.
	 */
	public static Cursor queryTable(Context context, String tableName, String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy, String limit) {
		if(dbHelper == null) {
			dbHelper = new ErrorDbHelper(context);
		}
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		return db.query(tableName, columns, selection, selectionArgs, null, null, orderBy, limit);
	}
	
	private static ErrorRecord readErrorRecord(Cursor cursor) {
		try {
			ErrorRecord er = new ErrorRecord();
			er.setId(cursor.getLong(cursor.getColumnIndex("_id")));
			er.setTime(cursor.getLong(cursor.getColumnIndex("time")));
			er.setMessage(cursor.getString(cursor.getColumnIndex("message")));
			er.setRepeatCount(cursor.getLong(cursor.getColumnIndex("repeat")));
			er.setHash(cursor.getString(cursor.getColumnIndex("hash")));
			return er;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static String getAppId() {
		return getStringPref(prefs, "appId", "");
	}
	
	private static String getStringPref(SharedPreferences preferences, String key, String defValue) {
		return preferences.getString(key, defValue);
	}
	
	public static void saveInitTime(long initTime) {
		// Keyed by the current appId, so each app id keeps its own init time; saveAppId must come
		// first.
		putLongPref(prefs, "init_time_" + getAppId(), initTime);
	}
	
	/**
	 * Resetting the end time to 0 marks the new session as never ended, which checkSession later
	 * reports as a zero-length session if it expires.
	 */
	private static void startNewSession(long start, int occur_delay, GTAccount account) {
		String sessionId = UUID.randomUUID().toString();
		putStringPref(prefs, "active_session_id", sessionId);
		putLongPref(prefs, "session_start_time", start);
		saveSessionEnd(0L);
		// Stored separately and sent as the start time in the later SessionDurationEvent.
		putLongPref(prefs, "session_start_time_system", System.currentTimeMillis());
		currentSessionId = sessionId;
		DataCache.addData(new ProfileIntervalEvent(sessionId, account, occur_delay));
	}
	
	synchronized static void handleAccountChange(GTAccount.AccountSwitch accountSwitch) {
		switchSession(accountSwitch.previousAccount, accountSwitch.newAccount);
	}
	
	/**
	 * Closes the running session under previousAccount with its elapsed time so far, then opens one
	 * for newAccount at the same instant with zero delay. Synchronized on the class, like
	 * checkSession, so the two never interleave.
	 */
	synchronized static void switchSession(GTAccount previousAccount, GTAccount newAccount) {
		long sessionStartTime = getSessionStartTime();
		String sessionID = getActiveSessionId();
		long occurTime = System.currentTimeMillis();
		SessionDurationEvent sde = new SessionDurationEvent(sessionID, previousAccount, getSessionStartSystemTime(),
				occurTime - sessionStartTime);
		sde.setOccurTime(occurTime);
		DataCache.addData(sde);
		startNewSession(occurTime, 0, newAccount);
	}
	
	public static void saveAppId(String appId) {
		putStringPref(prefs, "appId", appId);
	}

	/**
	 * Stores prevSessionEndTime as the end before queueing the event. The duration is end minus
	 * start.
	 */
	private static void reportSession(String sessionID, long sessionStartTime, long prevSessionEndTime) {
		saveSessionEnd(prevSessionEndTime);
		SessionDurationEvent sde = new SessionDurationEvent(sessionID, GTAccount.currentAccount, getSessionStartSystemTime(),
				prevSessionEndTime - sessionStartTime);
		sde.setOccurTime(prevSessionEndTime);
		DataCache.addData(sde);
	}
	
	public static void saveGameServer(String accountId, String gameServer) {
		// The key is accountId followed by "_gameserver".
		putStringPref(prefs, accountId + "_gameserver", gameServer);
	}
	
	static void saveTrackOn(boolean trackOn) {
		Editor editor = prefs.edit();
		editor.putBoolean("track_on", trackOn);
		editor.commit();
	}
	
	private static ErrorRecord findErrorByHash(Context context, ErrorRecord record) {
		Cursor cursor = null;
		try {
			// A null or empty hash never matches, so such errors always get a new row.
			if(TextUtils.isEmpty(record.getHash())) {
				return null;
			}
			String[] whereValue = { record.getHash() };
			cursor = queryTable(context, "errors", null, "hash=?",
					whereValue, null, null, null, null);
			if(cursor != null) {
				cursor.moveToFirst();
				if(!cursor.isAfterLast()) {
					return readErrorRecord(cursor);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
	
	public static String getChannelId() {
		return getStringPref(prefs, "channelId", "");
	}
	
	/**
	 * Returns at most 20 rows with _id up to maxId, in ascending _id order. Rows read before a
	 * failure are kept.
	 */
	public static List queryErrors(Context context, long maxId, long limit) {
		Cursor cursor = null;
		List<ErrorRecord> errorList = new ArrayList<ErrorRecord>();
		try {
			cursor = queryTable(context, "errors", null, "_id<=?",
					new String[] { String.valueOf(maxId) }, null, null, "_id", String.valueOf(20));
			if(cursor != null) {
				cursor.moveToFirst();
				while(!cursor.isAfterLast()) {
					// readErrorRecord returns null for an unreadable row, so the list can hold
					// null entries.
					errorList.add(readErrorRecord(cursor));
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		return errorList;
	}
	
	static void saveSessionEnd(long endTime) {
		putLongPref(prefs, "session_end_time", endTime);
	}
	
	/**
	 * Runs once per process and only on the main thread: once locationClient is set, later calls
	 * do nothing. If the location library is absent, it returns quietly.
	 */
	public static void initLocation(Context context) {
		try {
			if(locationClient == null && Looper.myLooper() == Looper.getMainLooper()) {
				Class<?> clazz = null;
				try {
					clazz = Class.forName("com.baidu.location.LocationClient");
				} catch (ClassNotFoundException e) {
					return;
				}
				Constructor<?> con = clazz.getDeclaredConstructor(new Class[]{Context.class});
				locationClient = con.newInstance(new Object[]{context});
				Method method = clazz.getDeclaredMethod("start");
				method.invoke(locationClient);
				
				Class<?> clazzListener = Class.forName("com.baidu.location.BDLocationListener");
				Method methodRegListen = clazz.getDeclaredMethod("registerLocationListener", new Class[]{clazzListener});
				
				// The listener is a dynamic proxy, so its interface is only reached through
				// reflection. Callbacks go to LocationCallbackHandler.
				Object proxy = Proxy.newProxyInstance(clazzListener.getClassLoader(),
						new Class[]{clazzListener}, new LocationCallbackHandler());
				methodRegListen.invoke(locationClient, new Object[]{proxy});
				
				Method methodIsStart = clazz.getDeclaredMethod("isStarted");
				Object starteResult = methodIsStart.invoke(locationClient);
				Boolean boolStarted = Boolean.parseBoolean(starteResult.toString());
				
				// A fix is requested only if start left the client running.
				if(boolStarted.booleanValue()) {
					Method methodRequestLoc = clazz.getDeclaredMethod("requestLocation");
					methodRequestLoc.invoke(locationClient);
				}
			}
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}
	
	private static void putLongPref(SharedPreferences preferences, String key, long value) {
		Editor editor = preferences.edit();
		editor.putLong(key, value);
		editor.commit();
	}
	
	private static void putStringPref(SharedPreferences preferences, String key, String value) {
		Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	public static void saveChannelId(String channelId) {
		putStringPref(prefs, "channelId", channelId);
	}
	
	public static long getInitTime() {
		return getLongPref(prefs, "init_time_" + getAppId(), 0L);
	}
	
	public static String getGameServer(String accountId) {
		return getStringPref(prefs, accountId + "_gameserver", "");
	}
	
	static void saveLastReportAppsTime(long time) {
		putLongPref(prefs, "last_report_apps_time", time);
	}
	
	static long getSessionStartTime() {
		// Returns -1 when no session start is stored; checkSession treats that as no session.
		return getLongPref(prefs, "session_start_time", -1L);
	}
	
	static void saveLastReportWifisTime(long time) {
		putLongPref(prefs, "last_report_wifis_time", time);
	}
	
	public static void saveAccountId(String accountId) {
		putStringPref(prefs, "account_id", accountId);
	}
	
	static long getSessionStartSystemTime() {
		return getLongPref(prefs, "session_start_time_system", -1L);
	}
	
	public static void saveMissionId(String missionId) {
		putStringPref(prefs, "mission_id", missionId);
	}
	
	static String getActiveSessionId() {
		// Returns null when no session has been started.
		return getStringPref(prefs, "active_session_id", null);
	}
	
	static boolean isTrackOn() {
		// Tracking counts as on until false is stored through saveTrackOn.
		return prefs.getBoolean("track_on", true);
	}
	
	public static String getAccountId() {
		return getStringPref(prefs, "account_id", "");
	}
	
	static long getLastReportAppsTime() {
		return getLongPref(prefs, "last_report_apps_time", 0L);
	}
	
	static long getLastReportWifisTime() {
		return getLongPref(prefs, "last_report_wifis_time", 0L);
	}
	
	public static void init(Context context) {
		// Restores the session id and mission id saved by an earlier run.
		prefs = context.getSharedPreferences("hz_gt_m", Context.MODE_PRIVATE);
		currentSessionId = getActiveSessionId();
		GTMission.currentMissionId = getStringPref(prefs, "mission_id", "");
	}
	
	synchronized static void checkSession() {
		
		long sessionStartTime = getSessionStartTime();
		long prevSessionEndTime = getLongPref(prefs, "session_end_time", 0L);
		String sessionID = getActiveSessionId();
		long currentTime = System.currentTimeMillis();
		int occur_delay = 0;
		// stays true while the previous session can be continued
		boolean continueSession = true;
		
		// -1 means no session exists. Otherwise && binds tighter than ||: the session expires when
		// it has been idle over 30 s since its last end and started over 30 s ago, or when the
		// clock reads earlier than its start. Example: start 1,000,000, end 1,010,000, now
		// 1,045,000 gives idle 35,000 ms and age 45,000 ms, so a 10,000 ms session is reported and
		// the new session gets occur_delay 35.
		if (sessionStartTime == -1L) {
			continueSession = false;
		} else if ((currentTime - prevSessionEndTime > 30000L) && (currentTime - sessionStartTime > 30000L)
				|| (currentTime < sessionStartTime)) {
			continueSession = false;
			// End 0 means the session was never ended. The idle test then always passes, so only
			// age decides, and a duration of 0 is reported.
			if (prevSessionEndTime == 0L) {
				occur_delay = 0;
				reportSession(sessionID, sessionStartTime, sessionStartTime);
			} else {
				reportSession(sessionID, sessionStartTime, prevSessionEndTime);
				occur_delay = (int) ((currentTime - prevSessionEndTime) / 1000);
			}
		}
		if (!continueSession) {
			startNewSession(currentTime, occur_delay, GTAccount.currentAccount);
		}
	}
	
	/**
	 * Only records the end time. checkSession decides later whether the session resumes or is
	 * closed.
	 */
	public synchronized static void endSession() {
		saveSessionEnd(System.currentTimeMillis());
		if (GTAccount.currentAccount != null) {
			GTAccount.currentAccount.setGameDuration();
		}
	}
	
	/**
	 * Builds 16 comma-separated fields from locationData: latitude, longitude, altitude, time,
	 * radius, coordinate type, speed, direction, seven address fields, then the source label.
	 * Returns "" when locationData is null.
	 */
	public static String getLocationInfo() {
		StringBuilder sbStr = new StringBuilder();
		try {
			if(locationData != null) {
				String locType = null;
				Class<?> clazz = Class.forName("com.baidu.location.BDLocation");
				Method methodGetLocType = clazz.getDeclaredMethod("getLocType");
				Object value = methodGetLocType.invoke(locationData);
				Integer intLocType = Integer.parseInt(value.toString());
				// Codes not listed leave locType null, and then no fields are written.
				switch (intLocType.intValue()) {
					case 161:
						locType = "baidu-network";
						break;
					case 65:
						locType = "baidu-cached";
						break;
					case 61:
						locType = "baidu-gps";
						break;
					case 66:
						locType = "baidu-offline";
						break;
					default:
						break;
				}
				
				Method methodGetLatitude = clazz.getDeclaredMethod("getLatitude");
				Method methodGetLongitude = clazz.getDeclaredMethod("getLongitude");
				
				Method methodHasAltitude = clazz.getDeclaredMethod("hasAltitude");
				boolean hasAltitude = Boolean.parseBoolean(methodHasAltitude.invoke(locationData).toString());
				Method methodGetAltitude = clazz.getDeclaredMethod("getAltitude");
				
				Method methodGetTime = clazz.getDeclaredMethod("getTime");
				
				Method methodHasRadius = clazz.getDeclaredMethod("hasRadius");
				boolean hasRadius = Boolean.parseBoolean(methodHasRadius.invoke(locationData).toString());
				Method methodGetRadius = clazz.getDeclaredMethod("getRadius");
				
				Class<?> clazzClient = Class.forName("com.baidu.location.LocationClient");
				Method methodGetLocOption = clazzClient.getDeclaredMethod("getLocOption");
				Object objOption = methodGetLocOption.invoke(locationClient);
				Class<?> clazzOption = Class.forName("com.baidu.location.LocationClientOption");
				Method methodGetCoorType = clazzOption.getDeclaredMethod("getCoorType");
				
				Method methodHasSpeed = clazz.getDeclaredMethod("hasSpeed");
				boolean hasSpeed = Boolean.parseBoolean(methodHasSpeed.invoke(locationData).toString());
				Method methodGetSpeed = clazz.getDeclaredMethod("getSpeed");
				
				Method methodGetDirection = clazz.getDeclaredMethod("getDirection");
				
				Method methodHasAddr = clazz.getDeclaredMethod("hasAddr");
				boolean hasAddr = Boolean.parseBoolean(methodHasAddr.invoke(locationData).toString());
				Method methodGetAddrStr = clazz.getDeclaredMethod("getAddrStr");
				Method methodGetProvince = clazz.getDeclaredMethod("getProvince");
				Method methodGetCity = clazz.getDeclaredMethod("getCity");
				Method methodGetCityCode = clazz.getDeclaredMethod("getCityCode");
				
				Method methodGetDistrict = clazz.getDeclaredMethod("getDistrict");
				Method methodGetStreet = clazz.getDeclaredMethod("getStreet");
				Method methodGetStreetNumber = clazz.getDeclaredMethod("getStreetNumber");
				
				// Optional values become empty fields so every column keeps its position.
				if(locType != null) {
					//纬度
					sbStr.append(methodGetLatitude.invoke(locationData).toString())
							//经度
							.append(',').append(methodGetLongitude.invoke(locationData).toString())
							//海拔  hasAltitude 为 true 时有效
							.append(',').append(hasAltitude ?
									methodGetAltitude.invoke(locationData).toString() : "")
							//时间
							.append(',').append(methodGetTime.invoke(locationData).toString())
							//半径  hasRadius 为 true 时有效
							.append(',').append(hasRadius ?
									methodGetRadius.invoke(locationData).toString() : "")
							//坐标类型
							.append(',').append(methodGetCoorType.invoke(objOption))
							//速度hasSpeed 为 true 时有效
							.append(',').append(hasSpeed ?
									(methodGetSpeed.invoke(locationData).toString()) : "")
							.append(',');
					//方向
					try{
						// Direction may fail on its own. Its field is then left empty, but the
						// comma still follows.
						sbStr.append(methodGetDirection.invoke(locationData).toString());
					}catch (Throwable th){
						th.printStackTrace();
					}
					sbStr.append(',');
					//地址
					if(hasAddr) {
						sbStr.append(methodGetAddrStr.invoke(locationData))
							//省
							.append(',').append(methodGetProvince.invoke(locationData))
							//城市
							.append(',').append(methodGetCity.invoke(locationData))
							//城市代码
							.append(',').append(methodGetCityCode.invoke(locationData))
							//区
							.append(',').append(methodGetDistrict.invoke(locationData))
							//街道
							.append(',').append(methodGetStreet.invoke(locationData))
							//门牌号
							.append(',').append(methodGetStreetNumber.invoke(locationData)).append(',');
					} else {
						// Seven commas stand in for the seven empty address fields, keeping the
						// count at 16.
						sbStr.append(",,,,,,,");
					}
					sbStr.append(locType);
				}
				// Whatever was written, the client is restarted if stopped and a new fix is
				// requested, so a later call can see fresher data.
				Method methodIsStart = clazzClient.getDeclaredMethod("isStarted");
				Object objStart = methodIsStart.invoke(locationClient);
				Boolean boolStart = Boolean.parseBoolean(objStart.toString());
				if(!boolStart.booleanValue()) {
					Method methodStart = clazzClient.getDeclaredMethod("start");
					methodStart.invoke(locationClient);
				}
				Method methodRequest = clazzClient.getDeclaredMethod("requestLocation");
				methodRequest.invoke(locationClient);
			}
		} catch (Throwable th) {
			th.printStackTrace();
		}
		return sbStr.toString();
	}
}
