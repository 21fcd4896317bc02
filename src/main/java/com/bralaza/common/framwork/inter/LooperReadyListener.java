/*
 * Stores the background thread's new handler in FramworkMessageCenter, then sets the initialized
 * flag that the center's constructor waits on.
 */
package com.bralaza.common.framwork.inter;

import android.os.Handler;

//looper准备就绪
final class LooperReadyListener implements LopperCallBack {

	private FramworkMessageCenter center;

	LooperReadyListener(FramworkMessageCenter center) {
		this.center = center;
	}

	@Override
	public final void onLooperPrepared(Handler handler) {
		this.center.backHandler = handler;
		this.center.initialized = true;
	}

}
