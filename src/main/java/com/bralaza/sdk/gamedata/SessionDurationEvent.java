/*
 * Snapshot of a session end. occurTime starts as the construction time but, unlike the other
 * events, can be reset before the event is sent.
 */
package com.bralaza.sdk.gamedata;

/**
 * Session end, with its start time and length. DataCache writes its fields out as one record.
 */
final class SessionDurationEvent {
	private long occurTime = System.currentTimeMillis();
	private final String sessionId;
	private final GTAccount account;
	private final long sessionStartWallMs;
	private final long durationMs;

	SessionDurationEvent(String sessionId, GTAccount account, long sessionStartWallMs, long durationMs) {
		this.sessionId = sessionId;
		this.account = account;
		this.sessionStartWallMs = sessionStartWallMs;
		this.durationMs = durationMs;
	}

	/**
	 * Call this before the event is sent, since DataCache reads the value at that moment.
	 */
	void setOccurTime(long occurTime) {
		this.occurTime = occurTime;
	}
}
