package com.bralaza.common.framwork.braodcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bralaza.common.framwork.DynamicApkManager;
import com.bralaza.common.framwork.DynamicFramwork;
import com.bralaza.common.framwork.base.DynamicConstance;
import com.bralaza.common.framwork.impl.DynamicAgentImpl;
import com.bralaza.common.view.LancherService;
import com.bralaza.common.view.TemplateActivity;

/**
 * LancherService's receiver of the plug-ins' broadcasts (BralazaBaseActivity). The plug-in is named
 * by the PACKAGE_NAME_LOADER extra. Every broadcast is then handed on to the plug-ins' receivers
 * (DynamicAgentImpl).
 */
public class ActionReceiver extends BroadcastReceiver {

	private final LancherService service;

	public ActionReceiver(LancherService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String pkg = intent.getStringExtra(DynamicConstance.PACKAGE_NAME_LOADER);
		if ("com.bralaza.startactivity".equals(action)) {
			// TemplateActivity hosts the plug-in activity the intent names
			Intent start = new Intent(service, TemplateActivity.class);
			start.putExtras(intent);
			if (intent.getComponent() != null) {
				start.putExtra("invokeClass", intent.getComponent().getClassName());
			}
			start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			service.startActivity(start);
		} else if ("com.bralaza.replacesource".equals(action)) {
			DynamicApkManager manager = DynamicFramwork.resourceCache.get(pkg);
			if (manager != null) {
				service.setReflectResource(manager.getResources());
			}
		} else if ("com.bralaza.app.uninstall".equals(action)) {
			if (pkg != null) {
				DynamicFramwork.uninstall(service, pkg);
			}
		} else if ("com.bralaza.app.forcestop".equals(action)) {
			service.cancelAll();
		}
		DynamicAgentImpl.getInstance().dispatcherBroadcastReceiver(action, context, intent);
	}
}
