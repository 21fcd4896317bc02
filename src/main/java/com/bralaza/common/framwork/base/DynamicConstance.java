package com.bralaza.common.framwork.base;

/**
 * Constants of the plug-in framework. The values the code leaves open take their plainest reading:
 * the plug-in dirs under files/<pkg>/ are "files", "databases" and "runtime"; the extra keys are
 * plain words.
 */
public class DynamicConstance {

	public enum Environment {
		RELEASE, DEVELOP
	}

	public enum Event {
		success, error
	}

	public enum LaunchMode {
		standard, singleTask
	}

	// 框架运行环境, the release server only
	public static final Environment FRANMORK_ENV = Environment.RELEASE;

	public static final String FILES = "files";
	public static final String DATABASES = "databases";
	public static final String RUNTIME_EVIROMENT = "runtime";

	// 插件入口对象依次调用的方法, lined up with DynamicApkManager.launch's parameter arrays
	public static final String[] INVOK_METHODS = { "attachBaseContext", "setActivity", "onCreate" };

	public static final String LAUNCH_MODE = "launchMode";
	public static final String EXTRAL_APK_PATH_LOADED = "apkPath";
	public static final String PACKAGE_NAME_LOADER = "pkgName";
	public static final String SERVICE_START_FROM = "SERVICE_START_FROM";
}
