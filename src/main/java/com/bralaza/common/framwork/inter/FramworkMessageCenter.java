/*
 * Process-wide hub owning two handlers, one on the main looper and one on a background
 * HandlerThread, each forwarding every message to its own list of registered callbacks. The
 * background handler arrives asynchronously through LooperReadyListener, which sets backHandler
 * and initialized, so the constructor polls that flag before returning. Callers post through the
 * send methods and receive by registering callbacks.
 */
package com.bralaza.common.framwork.inter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bralaza.common.net.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class FramworkMessageCenter {

	private static FramworkMessageCenter instance;

	/**
	 * Synchronized so two threads cannot each build a center; with a null context and no instance
	 * yet it returns null.
	 */
	public static synchronized FramworkMessageCenter getInstance(Context context) {
		if (instance == null && context != null) {
			instance = new FramworkMessageCenter(context);
		}
		return instance;
	}

	private Handler uiHandler;
	/**
	 * Volatile because the background thread writes these and other threads read them.
	 */
	volatile Handler backHandler;
	volatile boolean initialized = false;
	
	List<Handler.Callback> uiCallbacks = new ArrayList<Handler.Callback>();
	List<Handler.Callback> backCallbacks = new ArrayList<Handler.Callback>();
	
	private Handler.Callback uiHandlerCallback = new UiMessageForwarder(this);
	private Handler.Callback backHandlerCallback = new BackMessageForwarder(this);

	private FramworkMessageCenter(Context context) {
		uiHandler = HandlerFactory.createUIHandler(context, uiHandlerCallback);
		HandlerFactory.createNormalHandler(new LooperReadyListener(this), backHandlerCallback);
		// Checks up to five times, sleeping 400, 300, 200, 100 and 0 ms, so it waits at most one
		// second, and stops as soon as the flag is set.
		for (int i = 4; i >= 0; i--) {
			Logger.d("FramworkMessageCenter", "消息中心初始化剩余次数:" + i);
			if (initialized) {
				Logger.d("FramworkMessageCenter", "消息中心初始化成功");
				break;
			}
			try {
				Thread.sleep(i * 100);
			} catch (InterruptedException e) {
			}
		}
	}
	
	public void clear(){
		uiCallbacks.clear();
		backCallbacks.clear();
	}
	
	public boolean isInit(){
		return initialized;
	}
	
	public void setInit(boolean init){
		this.initialized = init;
	}
	
	public Message obtainMessage(){
		return backHandler.obtainMessage();
	}
	
	public void registerBackCallBack(Handler.Callback callBack){
		backCallbacks.add(callBack);
	}
	
	/**
	 * An already-registered UI callback is not added again, so it gets each message once.
	 */
	public void registerUICallBack(Handler.Callback callBack){
		if(!uiCallbacks.contains(callBack)){
			uiCallbacks.add(callBack);
		}
	}
	
	public void removeBackCallBack(Handler.Callback callBack){
		backCallbacks.remove(callBack);
	}
	
	public void removeUICallBack(Handler.Callback callBack){
		uiCallbacks.remove(callBack);
	}

	public void sendBackEmptyMessage(int type){
		backHandler.sendEmptyMessage(type);
	}
	
	public void sendBackMessage(Message msg){
		backHandler.sendMessage(msg);
	}

	public void sendBackMessageDelayed(Message msg, long interval){
		backHandler.sendMessageDelayed(msg, interval);
	}
	
	public void sendUIEmptyMessage(int type){
		uiHandler.sendEmptyMessage(type);
	}
	
	public void sendUIMessage(Message msg){
		uiHandler.sendMessage(msg);
	}
	
	public void sendUIMessageDelayed(Message msg, long interval){
		uiHandler.sendMessageDelayed(msg, interval);
	}
	
}
