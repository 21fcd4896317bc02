/*
 * A plain holder that onError and TrackerStorage fill. The hash is the hex MD5 of the full trace
 * text, so two errors match only when their traces are identical.
 */
package com.bralaza.sdk.gamedata;

/**
 * One row of the errors table: a stack trace, when it was first seen, how often, and the hash
 * that repeats are matched by.
 */
final class ErrorRecord {
	/**
	 * The storage id. The upload pass deletes rows up to the last id it sent.
	 */
	private long id;
	private long time;
	private String message;
	private long repeatCount;
	private String hash;

	long getId() {
		return id;
	}

	void setId(long id) {
		this.id = id;
	}

	long getTime() {
		return time;
	}

	void setTime(long time) {
		this.time = time;
	}

	String getMessage() {
		return message;
	}

	void setMessage(String message) {
		this.message = message;
	}

	long getRepeatCount() {
		return repeatCount;
	}

	void setRepeatCount(long repeatCount) {
		this.repeatCount = repeatCount;
	}

	String getHash() {
		return hash;
	}

	void setHash(String hash) {
		this.hash = hash;
	}
}
