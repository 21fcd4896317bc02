package com.bralaza.common.framwork.base;

import android.content.BroadcastReceiver;

/**
 * A plug-in receiver and the actions it listens to.
 */
public class BroacastListentBean {

	private String[] actions;
	private BroadcastReceiver broadcastReceiver;

	public String[] getActions() {
		return actions;
	}

	public void setActions(String[] actions) {
		this.actions = actions;
	}

	public BroadcastReceiver getBroadcastReceiver() {
		return broadcastReceiver;
	}

	public void setBroadcastReceiver(BroadcastReceiver broadcastReceiver) {
		this.broadcastReceiver = broadcastReceiver;
	}
}
