/*
 * Contract for an agent that holds framework-event listeners and broadcast receivers grouped by
 * actions, and pushes events and received intents to them; ManagerFactory creates one.
 */
package com.bralaza.common.framwork.inter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public interface DynamicServiceAgent {

	public void addFramworkEventListener(DynamicFramworkListener listener);
	public void removeFramworkEventListener(DynamicFramworkListener listener);
	public void removeAllFramworkListener();
	
	public void registerBroacastReceiver(BroadcastReceiver receiver, String... actionGroup);
	public void removeBroacastReceiver(BroadcastReceiver receiver);
	public void removeAllBroacastReceiver();
	
	public void notifyFramworkEvent(DynamicFramworkListener.FramworkEvent event, Object info);
	public void dispatcherBroadcastReceiver(String action,Context context,Intent intent);
	
}
