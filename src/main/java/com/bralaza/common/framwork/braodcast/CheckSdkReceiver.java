package com.bralaza.common.framwork.braodcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bralaza.common.framwork.base.DynamicConstance;
import com.bralaza.common.view.LancherService;

/**
 * Handshake between apps that embed this SDK, so that one LancherService runs: a starting service
 * asks "com.bralaza.checksdkalive"; a running one in another app answers
 * "com.bralaza.check.handshake" to the asker, which then stands down (cancelAll), within its
 * 500 ms before DynamicFramwork.init. The sender's package is the PACKAGE_NAME_LOADER extra; the
 * service's own broadcasts are ignored.
 */
public class CheckSdkReceiver extends BroadcastReceiver {

	private final LancherService service;

	public CheckSdkReceiver(LancherService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String from = intent.getStringExtra(DynamicConstance.PACKAGE_NAME_LOADER);
		if (from == null || from.equals(service.getPackageName())) {
			return;
		}
		if ("com.bralaza.checksdkalive".equals(intent.getAction())) {
			Intent answer = new Intent("com.bralaza.check.handshake");
			answer.setPackage(from);
			answer.putExtra(DynamicConstance.PACKAGE_NAME_LOADER, service.getPackageName());
			service.sendBroadcast(answer);
		} else {
			service.cancelAll();
		}
	}
}
