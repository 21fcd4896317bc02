/*
 * Snapshot of a custom action, timed when it is built. DataCache reflects over the private fields
 * and uses their names as JSON keys.
 */
package com.bralaza.sdk.gamedata;

import java.util.Map;

/**
 * Custom event (message 11): an action id with its key/values. DataCache writes its fields out as
 * one record.
 */
final class CustomActionEvent {
	private final long occurTime = System.currentTimeMillis();
	private final String sessionId;
	private final GTAccount account;
	private final String actionId;
	/**
	 * The map is kept as passed, not copied. The caller's later changes show only until send
	 * serialises the event.
	 */
	private final Map actionData;

	CustomActionEvent(String sessionId, GTAccount account, String actionId, Map actionData) {
		this.sessionId = sessionId;
		this.account = account;
		this.actionId = actionId;
		this.actionData = actionData;
	}

	String getActionId() {
		return actionId;
	}

	Map getActionData() {
		return actionData;
	}
}
