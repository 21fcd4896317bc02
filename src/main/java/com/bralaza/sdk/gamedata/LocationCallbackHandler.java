/*
 * invoke answers the Object methods itself by identity, so the proxy behaves in hash-based
 * collections. Any method named onReceiveLocation stores its first argument as is, and every other
 * call returns null.
 */
package com.bralaza.sdk.gamedata;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Behind the proxy that TrackerStorage.initLocation registers as the location library's listener:
 * keeps the last fix in TrackerStorage.locationData.
 */
final class LocationCallbackHandler implements InvocationHandler {

	public Object invoke(Object proxy, Method method, Object[] args) {
		String name = method.getName();
		if ("hashCode".equals(name)) {
			return Integer.valueOf(System.identityHashCode(proxy));
		} else if ("equals".equals(name)) {
			return Boolean.valueOf(proxy == args[0]);
		} else if ("toString".equals(name)) {
			return "LocationCallbackHandler";
		} else if ("onReceiveLocation".equals(name) && args != null && args.length > 0) {
			TrackerStorage.locationData = args[0];
		}
		return null;
	}
}
