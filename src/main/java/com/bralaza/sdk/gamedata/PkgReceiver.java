package com.bralaza.sdk.gamedata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;

public class PkgReceiver extends BroadcastReceiver {
	
	private static PkgReceiver instance;
	private static IntentFilter intentFilter;
	
	/**
	 * Built once and shared. The "package" data scheme is required because these broadcasts carry
	 * a package: URI, and a filter without it matches none of them.
	 */
	private static synchronized IntentFilter getIntentFilter() {
		if (intentFilter == null) {
			intentFilter = new IntentFilter();
			intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
			intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
			intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
			intentFilter.addDataScheme("package");
		}
		return intentFilter;
	}
	
	public static void registerReceiver(Context context) {
		try {
			instance = new PkgReceiver();
			context.registerReceiver(instance, getIntentFilter());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	public static void unregisterReceiver(Context context) {
		try {
			context.unregisterReceiver(instance);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
		
			// The status code follows the action: 0 added, 1 replaced, 2 removed. The data string
			// is the package URI. Any failure, including a null action, is swallowed.
			if(intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
				PackageStatusEvent se = new PackageStatusEvent(intent.getDataString(), 0);
				
				MessageDispatcher.DispatchHandler handler = MessageDispatcher.getPushHandler();
				handler.send(Message.obtain(handler, 71, se));
			} else if(intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
				PackageStatusEvent se = new PackageStatusEvent(intent.getDataString(), 1);
				
				MessageDispatcher.DispatchHandler handler = MessageDispatcher.getPushHandler();
				handler.send(Message.obtain(handler, 71, se));
			} else if(intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
				PackageStatusEvent se = new PackageStatusEvent(intent.getDataString(), 2);
				
				MessageDispatcher.DispatchHandler handler = MessageDispatcher.getPushHandler();
				handler.send(Message.obtain(handler, 71, se));
			}
		} catch (Throwable e) {
		}
	}
}
