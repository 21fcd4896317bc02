package com.bralaza.pay.proxy;

import android.app.Activity;

/**
 * Optional hooks; PayProxyCenter calls them only on proxies that implement this interface.
 */
public interface IPayActivityCycleFunction {
	/**
	 * 提供相应的生命周期方法支持
	 * @param act
	 */
	public void onDestory(Activity act,long payChannle);
	
	/**
	 * Activity 创建的时候，将会调用 onCreate();
	 * @param act
	 */
	public void onCreate(Activity act,long payChannle);
	
}
