/*
 * Tests read event and result straight from the fields after await; thread lets a test check which
 * thread delivered the callback.
 */
package com.bralaza.common.net;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bralaza.common.net.base.CommonResult;
import com.bralaza.common.net.net.base.ProtocolType;

/** Keeps what a request hands its callback; await() runs the main looper until it comes. */
class Recorder<T extends CommonResult> implements IReturnCallback<T> {
	ProtocolType.ResponseEvent event;
	T result;
	Thread thread;

	public void onReturn(ProtocolType.ResponseEvent event, T result) {
		this.event = event;
		this.result = result;
		this.thread = Thread.currentThread();
	}

	Recorder<T> await() throws InterruptedException {
		// Waits at most about ten seconds, 1000 rounds of 10 ms, and then returns anyway, so a
		// test must check event itself.
		for (int i = 0; i < 1000 && event == null; i++) {
			Thread.sleep(10);
			// Idling runs the tasks already posted to the main looper, so a callback queued there
			// gets to execute.
			shadowOf(Looper.getMainLooper()).idle();
		}
		return this;
	}
}
