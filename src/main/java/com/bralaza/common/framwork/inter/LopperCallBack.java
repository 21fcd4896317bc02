/*
 * Receives the handler built once a thread's looper is ready.
 */
package com.bralaza.common.framwork.inter;

import android.os.Handler;

public interface LopperCallBack{
	
	public void onLooperPrepared(Handler handler);
	
}
