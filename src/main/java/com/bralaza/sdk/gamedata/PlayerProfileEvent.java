/*
 * Pairs a session with an account, so the record carries the account's profile as it stands when
 * DataCache serialises it.
 */
package com.bralaza.sdk.gamedata;

/**
 * Account profile (messages 51 and 52). DataCache writes its fields out as one record.
 */
final class PlayerProfileEvent {
	private final long occurTime = System.currentTimeMillis();
	private final String sessionId;
	private final GTAccount account;

	PlayerProfileEvent(String sessionId, GTAccount account) {
		this.sessionId = sessionId;
		this.account = account;
	}
}
