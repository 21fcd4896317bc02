/*
 * Snapshot of one currency reward, with occurTime taken when the object is built. DataCache reads
 * the private fields by reflection, so the field names become the record's JSON keys.
 */
package com.bralaza.sdk.gamedata;

/**
 * Virtual currency reward (message 33). DataCache writes its fields out as one record.
 */
final class CurrencyChangeEvent {
	private final long occurTime = System.currentTimeMillis();
	private final String sessionId;
	private final GTAccount account;
	private final String missionId;
	private final double amount;
	private final String reason;

	CurrencyChangeEvent(String sessionId, GTAccount account, String missionId,
			double amount, String reason) {
		this.sessionId = sessionId;
		this.account = account;
		this.missionId = missionId;
		this.amount = amount;
		this.reason = reason;
	}
}
