/*
 * HandlerThread that builds a Handler on its own looper with the given callback and passes it to
 * the LopperCallBack.
 */
package com.bralaza.common.framwork.inter;

import android.os.Handler;
import android.os.HandlerThread;

final class NamedHandlerThread extends HandlerThread {

	private final LopperCallBack looperCallBack;
	private final Handler.Callback callback;

	NamedHandlerThread(String name, LopperCallBack looperCallBack, Handler.Callback callback) {
		super(name);
		this.looperCallBack = looperCallBack;
		this.callback = callback;
	}

	@Override
	protected final void onLooperPrepared() {
		this.looperCallBack.onLooperPrepared(new Handler(getLooper(), callback));
	}

}
