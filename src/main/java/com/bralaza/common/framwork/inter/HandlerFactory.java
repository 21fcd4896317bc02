/*
 * Builds handlers: one on the context's main looper, and one on a newly started named thread whose
 * handler is delivered later through the LopperCallBack.
 */
package com.bralaza.common.framwork.inter;

import android.content.Context;
import android.os.Handler;

public class HandlerFactory {

	public static Handler createUIHandler(Context context, Handler.Callback callback) {
		return new Handler(context.getMainLooper(), callback);
	}

	public static void createNormalHandler(LopperCallBack looperCallBack, Handler.Callback callback) {
		new NamedHandlerThread("normalHandler:" + System.currentTimeMillis(), looperCallBack, callback).start();
	}

}
