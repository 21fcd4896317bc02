/*
 * An Application that extends this class makes PayProxyCenter hear of process start right after
 * the framework's own onCreate.
 */
package com.bralaza.pay.mmbase;

import android.app.Application;

import com.bralaza.pay.proxy.PayProxyCenter;

/**
 * The games' Application base: tells the pay proxies that the application has started.
 */
public class MMBaseApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		PayProxyCenter.getInstance().handelApplicationCreate(this);
	}
}
