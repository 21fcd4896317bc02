/*
 * Base for listeners that name, when constructed, which framework events they want, and get each
 * event with an untyped info object.
 */
package com.bralaza.common.framwork.inter;

public abstract class DynamicFramworkListener {

	public enum FramworkEvent {
		UNINSTALL, INSTALL, UPDATE, DOWNLOAD, ALL
	}
	
	private FramworkEvent[] events;
	
	public DynamicFramworkListener(FramworkEvent... events){
		this.events=events;
	}

	public FramworkEvent[] getEvents() {
		return events;
	}
	
	public abstract void onReceive(FramworkEvent event, Object info);

}
