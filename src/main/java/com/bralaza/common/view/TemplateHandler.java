package com.bralaza.common.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bralaza.common.framwork.DynamicFramwork;
import com.bralaza.common.framwork.base.DynamicConstance;
import com.bralaza.common.net.util.Logger;

final class TemplateHandler extends Handler {

	private TemplateActivity activity;

	TemplateHandler(TemplateActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void dispatchMessage(Message msg) {
		switch (msg.what) {
		case 10003: {

			Bundle bundle = msg.getData();

			Logger.i("TemplateActivity", "-------apkPath------"
					+ bundle.getString(DynamicConstance.EXTRAL_APK_PATH_LOADED));

			Logger.i("TemplateActivity", "-------pkgName------"
					+ bundle.getString(DynamicConstance.PACKAGE_NAME_LOADER));

			String apkPath = bundle
					.getString(DynamicConstance.EXTRAL_APK_PATH_LOADED);
			String pkgName = bundle
					.getString(DynamicConstance.PACKAGE_NAME_LOADER);

			DynamicFramwork.packageParser(this.activity, apkPath, pkgName,
					new ParseCallback(activity, apkPath, pkgName, this.activity,
							bundle));

		}
			break;
		}
	}
}
