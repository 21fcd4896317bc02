/*
 * Snapshot of a level-up, with the level before it and the time since the last one. It is made on
 * the caller's thread and timed then, and its field names become JSON keys.
 */
package com.bralaza.sdk.gamedata;

/**
 * Level-up (message 53); the new level is the account's. DataCache writes its fields out as one
 * record.
 */
final class LevelCompleteEvent {
	private final long occurTime = System.currentTimeMillis();
	private final String sessionId;
	private final GTAccount account;
	private final String missionId;
	private final int previousLevel;
	private final long msSinceLastLevelUp;

	LevelCompleteEvent(String sessionId, GTAccount account, String missionId,
			int previousLevel, long msSinceLastLevelUp) {
		this.sessionId = sessionId;
		this.account = account;
		this.missionId = missionId;
		this.previousLevel = previousLevel;
		this.msSinceLastLevelUp = msSinceLastLevelUp;
	}
}
