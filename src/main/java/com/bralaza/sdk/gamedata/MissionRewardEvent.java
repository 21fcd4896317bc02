/*
 * Snapshot of an item bought with virtual currency inside a mission: the price, the item and how
 * many, timed when it is built. DataCache writes the private fields out under their own names, and
 * the account as its profile.
 */
package com.bralaza.sdk.gamedata;

/**
 * Item purchase (message 21), paid in virtual currency. DataCache writes its fields out as one
 * record.
 */
final class MissionRewardEvent {
	private final long occurTime = System.currentTimeMillis();
	private final String sessionId;
	private final GTAccount account;
	private final String missionId;
	private final double priceInVirtualCurrency;
	private final String itemId;
	private final int itemNumber;

	MissionRewardEvent(String sessionId, GTAccount account, String missionId,
			double priceInVirtualCurrency, String itemId, int itemNumber) {
		this.sessionId = sessionId;
		this.account = account;
		this.missionId = missionId;
		this.priceInVirtualCurrency = priceInVirtualCurrency;
		this.itemId = itemId;
		this.itemNumber = itemNumber;
	}
}
