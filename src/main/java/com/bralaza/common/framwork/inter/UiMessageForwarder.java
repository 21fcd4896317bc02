/*
 * Fans each message delivered on the main looper out to every callback in
 * FramworkMessageCenter.uiCallbacks, in registration order.
 */
package com.bralaza.common.framwork.inter;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

//重定向UI线程消息
final class UiMessageForwarder implements Handler.Callback{
	
	private FramworkMessageCenter center;
	
	UiMessageForwarder(FramworkMessageCenter center){
		this.center=center;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		// A copy is iterated so callbacks may register or remove themselves while being called.
		List<Handler.Callback> callbackList=new ArrayList<Handler.Callback>();
		callbackList.addAll(center.uiCallbacks);
		for (Handler.Callback callback : callbackList) {
			callback.handleMessage(msg);
		}
		callbackList.clear();
		return false;
	}
	
}
