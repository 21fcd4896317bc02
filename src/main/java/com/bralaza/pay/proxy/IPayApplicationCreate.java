/*
 * Lets a payment proxy receive the Application when the app starts.
 */
package com.bralaza.pay.proxy;

import android.app.Application;

/**
 * 应用程序启动的时候被启动
 *
 */
public interface IPayApplicationCreate {

	public void onCreate(Application app);
}
