package com.bralaza.common.framwork;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bralaza.common.framwork.base.CheckResult;
import com.bralaza.common.framwork.base.DynamicConstance;
import com.bralaza.common.framwork.base.VersionBean;
import com.bralaza.common.framwork.db.FramworkDBUtil;
import com.bralaza.common.framwork.impl.DynamicAgentImpl;
import com.bralaza.common.framwork.impl.ManagerFactoryImpl;
import com.bralaza.common.framwork.inter.DynamicFramworkListener;
import com.bralaza.common.framwork.inter.FramworkMessageCenter;
import com.bralaza.common.framwork.inter.IParseCallBack;
import com.bralaza.common.net.HttpRequestSDK;
import com.bralaza.common.net.IReturnCallback;
import com.bralaza.common.net.api.RequestAPI;
import com.bralaza.common.net.base.CommonResult;
import com.bralaza.common.net.base.config.PlatformConfig;
import com.bralaza.common.net.net.base.ProtocolType;
import com.bralaza.common.net.result.AppVersion;
import com.bralaza.common.net.result.QueryVersionResult;
import com.bralaza.common.net.util.Logger;
import com.bralaza.common.util.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 动态加载框架入口.
 * init asks the version server for its plug-ins (every app either check lists is one; forceUpdate
 * and visible aren't used), downloads those that are missing or newer than the recorded version to
 * files/<package>.apk, checks and records them (DynamicApkManager.init) and starts those whose
 * start-level is 1, "start with the framework"; the default level 2 waits for a TemplateActivity.
 * When the server can't be reached, the recorded plug-ins are loaded.
 */
public class DynamicFramwork {

	private static final String TAG = "DynamicFramwork";
	private static final int START_LEVEL = 1;

	// 已加载插件, by package
	public static Map<String, DynamicApkManager> resourceCache = new HashMap<String, DynamicApkManager>();
	// 已启动的插件对象, by package, then class name
	private static Map<String, Map<String, Object>> clazzCache = new HashMap<String, Map<String, Object>>();

	public static void init(final Context context) {
		HttpRequestSDK.init(context);
		IReturnCallback<QueryVersionResult> callBack = new IReturnCallback<QueryVersionResult>() {
			public void onReturn(ProtocolType.ResponseEvent event, QueryVersionResult result) {
				if (event == ProtocolType.ResponseEvent.SUCCESS) {
					for (AppVersion app : result.getApps()) {
						update(context, app);
					}
				} else if (resourceCache.isEmpty()) {
					for (VersionBean bean : FramworkDBUtil.queryInstallPackages(context)) {
						start(context, bean.getApkPath());
					}
				}
			}
		};
		Map<String, String> params = new HashMap<String, String>();
		for (String key : new String[] { "APP_CHANNELID", "APP_ID", "APP_PKGNAME", "VERSION_CODE" }) {
			if (PlatformConfig.getValue(key) != null) {
				params.put(key, PlatformConfig.getValue(key));
			}
		}
		RequestAPI.QueryPluginVersionRequest(callBack, params);
		RequestAPI.QueryVersionRequest(callBack, params);
	}

	private static void update(final Context context, AppVersion app) {
		final String pkg = app.getPackageName();
		final VersionBean installed = FramworkDBUtil.queryByPkgName(context, pkg);
		if (installed != null && installed.getVersionCode() >= app.getVersionNumber()
				&& new File(installed.getApkPath()).isFile()) {
			start(context, installed.getApkPath());
			return;
		}
		final String savePath = new File(context.getFilesDir(), pkg + ".apk").getAbsolutePath();
		RequestAPI.downLoadRequest(new IReturnCallback<CommonResult>() {
			public void onReturn(ProtocolType.ResponseEvent event, CommonResult result) {
				if (event != ProtocolType.ResponseEvent.SUCCESS) {
					Logger.e(TAG, "download failed: " + pkg);
					return;
				}
				DynamicAgentImpl agent = DynamicAgentImpl.getInstance();
				agent.notifyFramworkEvent(DynamicFramworkListener.FramworkEvent.DOWNLOAD, savePath);
				// the version row is written once per package, so the old one goes first
				resourceCache.remove(pkg);
				FramworkDBUtil.deleteVersionMsg(context, pkg);
				if (start(context, savePath)) {
					agent.notifyFramworkEvent(installed == null ? DynamicFramworkListener.FramworkEvent.INSTALL
							: DynamicFramworkListener.FramworkEvent.UPDATE, pkg);
				}
			}
		}, null, savePath, app.getStoragePath());
	}

	// loads the apk and starts its entry object when its start-level is 1; false when refused
	private static boolean start(Context context, String apkPath) {
		DynamicApkManager manager = load(context, apkPath);
		if (!manager.getCheckResult().isValid()) {
			return false;
		}
		VersionBean bean = FramworkDBUtil.queryByPkgName(context,
				manager.getResources().getApplicationInfo().packageName);
		if (bean != null && bean.getLevel() == START_LEVEL) {
			manager.startDynamicApk(null, null, context);
		}
		return true;
	}

	// the loaded manager of this apk, or a new one, checked and cached under its package when valid
	private static DynamicApkManager load(Context context, String apkPath) {
		DynamicApkManager manager = findManager(null, apkPath);
		if (manager == null) {
			manager = ManagerFactoryImpl.getInstance().createDynamicApkManager();
			manager.init(context, apkPath);
			if (manager.getCheckResult().isValid()) {
				resourceCache.put(manager.getResources().getApplicationInfo().packageName, manager);
			} else {
				Logger.e(TAG, "refused " + apkPath + ": " + manager.getCheckResult().getErrorDesc());
			}
		}
		return manager;
	}

	private static DynamicApkManager findManager(String pkg, String apkPath) {
		if (!TextUtils.isEmpty(pkg) && resourceCache.containsKey(pkg)) {
			return resourceCache.get(pkg);
		}
		for (DynamicApkManager manager : resourceCache.values()) {
			if (manager.getResources().getApplicationInfo().sourceDir.equals(apkPath)) {
				return manager;
			}
		}
		return null;
	}

	public static void finish() {
		resourceCache.clear();
		clazzCache.clear();
		FramworkMessageCenter center = FramworkMessageCenter.getInstance(null);
		if (center != null) {
			center.clear();
		}
		DynamicAgentImpl.getInstance().removeAllBroacastReceiver();
		DynamicAgentImpl.getInstance().removeAllFramworkListener();
		HttpRequestSDK.finish();
	}

	/**
	 * Finds the plug-in by apk path or package (the recorded apk, or the loaded one), checks it
	 * when it isn't loaded yet, and hands the result to callBack.
	 */
	public static void packageParser(Context context, String apkPath, String pkg, IParseCallBack callBack) {
		DynamicApkManager manager = findManager(pkg, apkPath);
		if (manager == null) {
			if (TextUtils.isEmpty(apkPath) && !TextUtils.isEmpty(pkg)) {
				VersionBean bean = FramworkDBUtil.queryByPkgName(context, pkg);
				apkPath = bean == null ? null : bean.getApkPath();
			}
			if (TextUtils.isEmpty(apkPath)) {
				manager = ManagerFactoryImpl.getInstance().createDynamicApkManager();
				manager.getCheckResult().setErrorDesc("no plug-in " + pkg);
			} else {
				manager = load(context, apkPath);
			}
		}
		CheckResult result = manager.getCheckResult();
		callBack.callBack(result.isValid() ? DynamicConstance.Event.success : DynamicConstance.Event.error,
				manager, result);
	}

	public static Object startNewAppSync(Context context, String apkPath, String pkg, String invokeClazz,
			Bundle bundle, Map<String, Object> fieldMap) {
		DynamicApkManager manager = findManager(pkg, apkPath);
		return manager == null ? null : manager.startDynamicApkSync(invokeClazz, bundle, context, fieldMap);
	}

	public static List<VersionBean> getInstallPackages(Context context) {
		return FramworkDBUtil.queryInstallPackages(context);
	}

	// 卸载插件: its version row, apk, files/<package> tree and caches
	public static void uninstall(Context context, String pkg) {
		VersionBean bean = FramworkDBUtil.queryByPkgName(context, pkg);
		FramworkDBUtil.deleteVersionMsg(context, pkg);
		if (bean != null) {
			new File(bean.getApkPath()).delete();
		}
		FileUtil.delete(new File(context.getFilesDir(), pkg));
		resourceCache.remove(pkg);
		clazzCache.remove(pkg);
		DynamicAgentImpl.getInstance().notifyFramworkEvent(DynamicFramworkListener.FramworkEvent.UNINSTALL, pkg);
	}

	public static Object getClazzCache(String pkg, String className) {
		Map<String, Object> objects = clazzCache.get(pkg);
		return objects == null ? null : objects.get(className);
	}

	public static void putClazzCache(String pkg, Object obj) {
		if (obj == null) {
			return;
		}
		Map<String, Object> objects = clazzCache.get(pkg);
		if (objects == null) {
			objects = new HashMap<String, Object>();
			clazzCache.put(pkg, objects);
		}
		objects.put(obj.getClass().getName(), obj);
	}
}
