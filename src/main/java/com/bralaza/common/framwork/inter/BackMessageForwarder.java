/*
 * Fans each message arriving on the background handler's thread out to every callback in
 * FramworkMessageCenter.backCallbacks.
 */
package com.bralaza.common.framwork.inter;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

// 重定向后台线程消息
final class BackMessageForwarder implements Handler.Callback {

	private FramworkMessageCenter center;

	BackMessageForwarder(FramworkMessageCenter center) {
		this.center = center;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		// A copy is iterated so a callback can register or remove callbacks during dispatch
		// without disturbing the loop.
		List<Handler.Callback> callbackList=new ArrayList<Handler.Callback>();
		callbackList.addAll(center.backCallbacks);
		for (Handler.Callback callback : callbackList) {
			callback.handleMessage(msg);
		}
		callbackList.clear();
		// Returning false lets the Handler's own handleMessage run afterwards.
		return false;
	}

}
