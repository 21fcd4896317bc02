package com.bralaza.common.view;

import android.content.Context;
import android.os.Bundle;

import com.bralaza.common.framwork.DynamicApkManager;
import com.bralaza.common.framwork.DynamicFramwork;
import com.bralaza.common.framwork.base.CheckResult;
import com.bralaza.common.framwork.base.DynamicConstance;
import com.bralaza.common.framwork.braodcast.ApkLoader;
import com.bralaza.common.framwork.inter.IParseCallBack;
import com.bralaza.common.net.util.Logger;

import java.util.HashMap;
import java.util.Map;

final class ParseCallback implements IParseCallBack {

	private TemplateActivity activity;
	private final String apkPath;
	private final Context context;
	private final Bundle bundle;
	private final String packageName;

	ParseCallback(TemplateActivity activity, String apkPath,
			String packageName, Context context, Bundle bundle) {
		this.activity = activity;
		this.apkPath = apkPath;
		this.packageName = packageName;
		this.context = context;
		this.bundle = bundle;
	}

	@Override
	public final void callBack(DynamicConstance.Event event,
							   DynamicApkManager manager, CheckResult result) {

		System.out.println("-----event-----" + event);
		if ((event == DynamicConstance.Event.success)
				&& (result.isValid())) {
			activity.reflectResource = manager.getResources();

			if (((this.apkPath != null) && (!this.apkPath.equals("")))
					|| ((this.packageName != null) && (!this.packageName
					.equals("")))) {

				String invokeClazz = this.bundle.getString("invokeClass");
				Logger.d("TemplateActivity", "----startActivity--apkPath-"
						+ this.apkPath + "   invokeClazz:" + invokeClazz);
				// Internal fields of the host activity, handed over to the plugin activity
				Object mMainThread = ApkLoader.getFieldValue(activity,
						"mMainThread");

				Object mInstrumentation = ApkLoader
						.getFieldValue(activity, "mInstrumentation");

				Object mToken = ApkLoader.getFieldValue(activity, "mToken");

				Object mApplication = ApkLoader
						.getFieldValue(activity, "mApplication");

				Object mActivityInfo = ApkLoader.getFieldValue(activity,
						"mActivityInfo");
				Object mParent = ApkLoader.getFieldValue(activity,
						"mParent");
				Object mEmbeddedID = ApkLoader.getFieldValue(activity,
						"mEmbeddedID");
				Object mTitle = ApkLoader.getFieldValue(activity, "mTitle");

				Object mLastNonConfigurationInstances = ApkLoader.getFieldValue(
						activity, "mLastNonConfigurationInstances");
				Object mCurrentConfig = ApkLoader.getFieldValue(activity,
						"mCurrentConfig");

				Object mIdent = ApkLoader.getFieldValue(activity, "mIdent");

				Object mWindow = ApkLoader.getFieldValue(activity, "mWindow");

				Object mActionBar = ApkLoader.getFieldValue(activity,
						"mActionBar");
				Object mFragments = ApkLoader.getFieldValue(activity,
						"mFragments");

				Object mMenuInflater = ApkLoader.getFieldValue(activity,
						"mMenuInflater");

				Map<String, Object> maps = new HashMap<String, Object>();

				maps.put("mMainThread", mMainThread);

				maps.put("mInstrumentation", mInstrumentation);

				maps.put("mToken", mToken);

				maps.put("mApplication", mApplication);

				maps.put("mActivityInfo", mActivityInfo);

				maps.put("mParent", mParent);

				maps.put("mEmbeddedID", mEmbeddedID);

				maps.put("mTitle", mTitle);

				maps.put("mLastNonConfigurationInstances",
						mLastNonConfigurationInstances);

				maps.put("mCurrentConfig", mCurrentConfig);

				maps.put("mIdent", mIdent);

				maps.put("mWindow", mWindow);

				maps.put("mActionBar", mActionBar);

				maps.put("mFragments", mFragments);

				maps.put("mMenuInflater", mMenuInflater);

				activity.plugin = DynamicFramwork.startNewAppSync(this.context,
						this.apkPath, this.packageName, invokeClazz, this.bundle, maps);

			} else {
				manager.startDynamicApk(null, null, this.context);
			}
		} else if ((event == DynamicConstance.Event.error)
				|| ((event == DynamicConstance.Event.success) && (!result
				.isValid()))) {
			Logger.e("TemplateActivity", "解析失败   "
					+ result.getErrorDesc());

			this.activity.finish();
		}
	}
}
