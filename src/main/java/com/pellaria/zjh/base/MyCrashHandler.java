/*
 * Reports uncaught exceptions to the pay server and then passes them on. One shared instance holds
 * the last pay request and phone info given to getInstance, and any later crash report includes
 * them. init must run first so that a context and the previous handler are known.
 */
package com.pellaria.zjh.base;

import android.content.Context;
import android.util.Log;

import com.pellaria.zjh.pay.HuiZhi_PayRequest;
import com.pellaria.zjh.utils.MobileUtil;
import com.pellaria.zjh.vo.PhoneInfoVo;
import com.pellaria.zjh.vo.json.attr.PaySettingVo;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Posts an uncaught exception of the pay screens to the error log, then hands it to the handler
 * that was in place before.
 */
public class MyCrashHandler implements Thread.UncaughtExceptionHandler {

	private static MyCrashHandler instance = new MyCrashHandler();

	/**
	 * The handler that init found. Each crash is passed on to it, so whatever handled crashes
	 * before still runs.
	 */
	private Thread.UncaughtExceptionHandler oldHandler;
	private Context context;
	private HuiZhi_PayRequest payRequest;
	private PhoneInfoVo phoneInfoVo;

	private MyCrashHandler() {
	}

	/** The shared handler, holding the current request and phone info (either may be null). */
	public static MyCrashHandler getInstance(HuiZhi_PayRequest payRequest, PhoneInfoVo phoneInfoVo,
			PaySettingVo paySettingVo) {
		// Each call overwrites the shared fields, so a later crash report carries the last
		// caller's request. The settings argument is not kept.
		instance.payRequest = payRequest;
		instance.phoneInfoVo = phoneInfoVo;
		return instance;
	}

	/** Keeps the context and the calling thread's handler, unless that is this one already. */
	public void init(Context context) {
		this.context = context.getApplicationContext();
		Thread.UncaughtExceptionHandler current = Thread.currentThread().getUncaughtExceptionHandler();
		// Skipping itself keeps the handler from chaining to itself and recursing when init runs
		// twice.
		if (current != this) {
			oldHandler = current;
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter trace = new StringWriter();
		ex.printStackTrace(new PrintWriter(trace));
		Log.e("MyCrashHandler", trace.toString());
		MobileUtil.postErrorLog(context, trace.toString(), "com.pellaria.zjh_error", phoneInfoVo,
				payRequest);
		if (oldHandler != null) {
			oldHandler.uncaughtException(thread, ex);
		}
	}
}
