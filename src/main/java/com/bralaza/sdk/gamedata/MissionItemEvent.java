/*
 * Snapshot of one item use in a mission, timed when it is built. DataCache turns each private
 * field, including the account's profile, into a JSON key of the same name.
 */
package com.bralaza.sdk.gamedata;

/**
 * Item use (message 22). DataCache writes its fields out as one record.
 */
final class MissionItemEvent {
	private final long occurTime = System.currentTimeMillis();
	private final String sessionId;
	private final GTAccount account;
	private final String missionId;
	private final String itemId;
	private final int itemNumber;

	MissionItemEvent(String sessionId, GTAccount account, String missionId,
			String itemId, int itemNumber) {
		this.sessionId = sessionId;
		this.account = account;
		this.missionId = missionId;
		this.itemId = itemId;
		this.itemNumber = itemNumber;
	}
}
