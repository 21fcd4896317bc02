/*
 * A device-level record with no session or account, only the time, the package URI and a status
 * code. Its field names become its JSON keys.
 */
package com.bralaza.sdk.gamedata;

/**
 * An app added (0), replaced (1) or removed (2) on the device (message 71). DataCache writes its
 * fields out as one record.
 */
final class PackageStatusEvent {
	private final long occurTime = System.currentTimeMillis();
	/** "package:" and the package name */
	private final String packageUri;
	private final int status;

	PackageStatusEvent(String packageUri, int status) {
		this.packageUri = packageUri;
		this.status = status;
	}
}
