package com.bralaza.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.bralaza.common.framwork.DynamicFramwork;
import com.bralaza.common.framwork.base.DynamicConstance;
import com.bralaza.common.framwork.base.ReflectResource;
import com.bralaza.common.framwork.base.VersionBean;
import com.bralaza.common.net.util.Logger;

import dalvik.system.DexClassLoader;

import java.util.List;

public class BralazaBaseActivity extends Activity {
	protected Context baseContext;
	protected ReflectResource reflectResource;

	protected void forceStopApp(Intent intent) {
		if (intent != null) {
			intent.setAction("com.bralaza.app.forcestop");
			baseContext.sendBroadcast(intent);
		}
	}

	@Override
	public ApplicationInfo getApplicationInfo() {

		return reflectResource == null ? super.getApplicationInfo()
				: reflectResource.getApplicationInfo();
	}

	@Override
	public AssetManager getAssets() {

		AssetManager assets = reflectResource == null ? super
				.getAssets() : reflectResource.getAssertManager();
		System.out
				.println("-----getAssets-----"
						+ assets
						+ "   from:"
						+ ((reflectResource == null) ? "super" : "reflect"));
		return assets;
	}

	@Override
	public ClassLoader getClassLoader() {

		return reflectResource == null ? super.getClassLoader()
				: reflectResource.getDexClassLoader();
	}

	protected String getBralazaDBDir() {

		return baseContext.getFilesDir().getAbsolutePath() + "/"
				+ reflectResource.getApplicationInfo().packageName + "/"
				+ DynamicConstance.DATABASES;
	}

	protected String getBralazaFileDir() {

		return baseContext.getFilesDir().getAbsolutePath() + "/"
				+ reflectResource.getApplicationInfo().packageName + "/"
				+ DynamicConstance.FILES;
	}

	protected List<VersionBean> getInstalledPackages() {
		return DynamicFramwork.getInstallPackages(baseContext);
	}

	protected PackageInfo getPackageInfo() {

		return reflectResource.getPackageInfo();
	}

	protected ReflectResource getReflectResource() {

		return reflectResource;
	}

	@Override
	public Resources getResources() {

		return reflectResource == null ? super.getResources()
				: reflectResource.getRes();
	}

	protected String getRunTimeDir() {
		return baseContext.getFilesDir().getAbsolutePath() + "/"
				+ reflectResource.getApplicationInfo().packageName + "/"
				+ DynamicConstance.RUNTIME_EVIROMENT;
	}

	@Override
	public Resources.Theme getTheme() {

		if (reflectResource != null) {
			Resources.Theme theme = reflectResource.getRes().newTheme();

			theme.setTo(super.getTheme());

			return theme;
		}

		return super.getTheme();
	}

	protected void setActivity(Context outer, Resources res, ApplicationInfo ai, DexClassLoader classloader, PackageInfo packageInfo) {

		Logger.d("BralazaBaseActivity", "setActivity..." + outer
				+ "-------setMySource..." + res + "  applicationInfo.packageName:"
				+ ai.packageName);
		this.baseContext = outer;
		this.reflectResource = new ReflectResource(res, ai);
		this.reflectResource.setDexClassLoader(classloader);
		this.reflectResource.setPackageInfo(packageInfo);
	}

	protected void setReflectResource(ReflectResource reflectResource) {
		this.reflectResource = reflectResource;
	}

	/* 该方法为基类扩展能力，方便宿主启动子程序中的activity */
	@Override
	public void startActivity(Intent intent) {
		if (intent != null) {
			String apkPath = intent.getStringExtra(
					DynamicConstance.EXTRAL_APK_PATH_LOADED);
			String pkgName = intent.getStringExtra(
					DynamicConstance.PACKAGE_NAME_LOADER);

			if (TextUtils.isEmpty(apkPath) && TextUtils.isEmpty(pkgName)) {

				intent.putExtra(DynamicConstance.PACKAGE_NAME_LOADER,
						this.getApplicationInfo().packageName);
			}
			intent.setAction("com.bralaza.startactivity");
			intent.setPackage(baseContext.getPackageName());
			baseContext.sendBroadcast(intent);
		}
	}

	protected void uninstall(Intent intent) {
		if (intent != null) {
			if (TextUtils.isEmpty(intent.getStringExtra(DynamicConstance.PACKAGE_NAME_LOADER))) {
				intent.putExtra(DynamicConstance.PACKAGE_NAME_LOADER, getApplicationInfo().packageName);
			}
			intent.setAction("com.bralaza.app.uninstall");
			intent.setPackage(baseContext.getPackageName());
			baseContext.sendBroadcast(intent);
		}
	}

}
