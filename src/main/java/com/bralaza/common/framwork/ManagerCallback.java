package com.bralaza.common.framwork;

import android.os.Handler;
import android.os.Message;

/**
 * UI callback of one DynamicApkManager: message 10006 launches its next pending request. Every
 * manager gets every 10006, but each only polls its own queue.
 */
final class ManagerCallback implements Handler.Callback {

	private final DynamicApkManager manager;

	ManagerCallback(DynamicApkManager manager) {
		this.manager = manager;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 10006) {
			DynamicApkManager.launchNextPending(manager);
		}
		return false;
	}
}
