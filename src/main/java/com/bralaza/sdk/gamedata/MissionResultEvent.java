/*
 * Snapshot of a change in a mission's state, timed when it is built and made into JSON by field
 * name.
 */
package com.bralaza.sdk.gamedata;

/**
 * Mission (message 41): status 0 begun, 1 completed, 2 failed. DataCache writes its fields out as
 * one record.
 */
final class MissionResultEvent {
	private final long occurTime = System.currentTimeMillis();
	private final String sessionId;
	private final GTAccount account;
	private final String missionId;
	private final String cause;
	private final long durationMs;
	private int status;

	MissionResultEvent(String sessionId, GTAccount account, String missionId,
			String cause, long durationMs, int status) {
		this.sessionId = sessionId;
		this.account = account;
		this.missionId = missionId;
		this.cause = cause;
		// The elapsed milliseconds are taken as the caller gives them; the event does not measure
		// them.
		this.durationMs = durationMs;
		this.status = status;
	}
}
