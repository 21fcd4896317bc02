/*
 * Snapshot of a session start with the gap since the last session, in whole seconds as an int,
 * timed when it is built. The field names become the record's keys.
 */
package com.bralaza.sdk.gamedata;

/**
 * Session start, with the seconds since the previous session ended. DataCache writes its fields out
 * as one record.
 */
final class ProfileIntervalEvent {
	private final long occurTime = System.currentTimeMillis();
	private final String sessionId;
	private final GTAccount account;
	private final int secondsSincePrevSessionEnd;

	ProfileIntervalEvent(String sessionId, GTAccount account, int secondsSincePrevSessionEnd) {
		this.sessionId = sessionId;
		this.account = account;
		this.secondsSincePrevSessionEnd = secondsSincePrevSessionEnd;
	}
}
