package com.bralaza.common.framwork.base;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;

import dalvik.system.DexClassLoader;

/**
 * 插件的资源、应用信息、包信息和类加载器
 */
public class ReflectResource {

	private Resources res;
	private ApplicationInfo applicationInfo;
	private PackageInfo packageInfo;
	private DexClassLoader dexClassLoader;

	public ReflectResource() {
	}

	public ReflectResource(Resources res, ApplicationInfo applicationInfo) {
		this.res = res;
		this.applicationInfo = applicationInfo;
	}

	public Resources getRes() {
		return res;
	}

	public void setRes(Resources res) {
		this.res = res;
	}

	public ApplicationInfo getApplicationInfo() {
		return applicationInfo;
	}

	public void setApplicationInfo(ApplicationInfo applicationInfo) {
		this.applicationInfo = applicationInfo;
	}

	public PackageInfo getPackageInfo() {
		return packageInfo;
	}

	public void setPackageInfo(PackageInfo packageInfo) {
		this.packageInfo = packageInfo;
	}

	public DexClassLoader getDexClassLoader() {
		return dexClassLoader;
	}

	public void setDexClassLoader(DexClassLoader dexClassLoader) {
		this.dexClassLoader = dexClassLoader;
	}

	// 插件资源的AssetManager
	public AssetManager getAssertManager() {
		return res.getAssets();
	}
}
