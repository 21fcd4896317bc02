/*
 * run may be called more than once; the instanceof check stops it from installing itself over a
 * handler of its own kind and storing each crash twice.
 */
package com.bralaza.sdk.gamedata;

/**
 * Installs itself as the default uncaught exception handler, once: a crash is stored as an error
 * before the handler that was there before gets it.
 */
final class InstallHandlerTask implements Runnable, Thread.UncaughtExceptionHandler {
	private Thread.UncaughtExceptionHandler previous;

	public void run() {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (!(current instanceof InstallHandlerTask)) {
			previous = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	public void uncaughtException(Thread thread, Throwable throwable) {
		try {
			// Failures while storing the error are swallowed, so the previous handler still runs
			// and the process ends as it otherwise would.
			MessageDispatcher.onError(throwable);
		} catch (Throwable th) {
			th.printStackTrace();
		}
		if (previous != null) {
			previous.uncaughtException(thread, throwable);
		}
	}
}
