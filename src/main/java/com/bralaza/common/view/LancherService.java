package com.bralaza.common.view;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bralaza.common.framwork.DynamicApkManager;
import com.bralaza.common.framwork.DynamicFramwork;
import com.bralaza.common.framwork.base.DynamicConstance;
import com.bralaza.common.framwork.base.ReflectResource;
import com.bralaza.common.framwork.braodcast.ActionReceiver;
import com.bralaza.common.framwork.braodcast.CheckSdkReceiver;
import com.bralaza.common.net.base.config.PlatformConfig;
import com.bralaza.common.net.util.Logger;
import com.bralaza.common.util.dex.PluginClassLoader;

import dalvik.system.DexClassLoader;

public class LancherService extends Service {
	private ReflectResource reflectResource;
	private Handler handler = new ServiceHandler(this);
	private long delayMillis = 500;
	private ActionReceiver appActionReceiver;
	private CheckSdkReceiver handshakeReceiver;
	private static DexClassLoader sPluginLoader = null;

	public void cancelAll() {
		this.stopTimer();
		this.unregister();
		Message msg = this.handler.obtainMessage();
		msg.what = 10002;
		this.handler.sendMessageDelayed(msg, delayMillis);
	}

	@Override
	public ApplicationInfo getApplicationInfo() {

		return reflectResource == null ? super.getApplicationInfo()
				: reflectResource.getApplicationInfo();
	}

	@Override
	public AssetManager getAssets() {

		return reflectResource == null ? super.getAssets() : reflectResource
				.getAssertManager();
	}

	@Override
	public ClassLoader getClassLoader() {

		if (sPluginLoader == null) {
			sPluginLoader = new PluginClassLoader("",
					getFilesDir().getAbsolutePath(), "", super.getClassLoader());
		}

		return sPluginLoader;
	}

	public synchronized ReflectResource getReflectResource() {
		return reflectResource;
	}

	@Override
	public Resources getResources() {

		return reflectResource == null ? super.getResources() : reflectResource
				.getRes();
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

	public synchronized View invokeView(final String pkgName, int resId) {
		return this.invokeView(pkgName, resId, null);
	}

	public synchronized View invokeView(final String pkgName, int resId,
			ViewGroup root) {

		Logger.d("LancherService", "替换最新资源.." + pkgName);

		DynamicApkManager managerInfo = DynamicFramwork.resourceCache
				.get(pkgName);
		if (managerInfo != null) {
			reflectResource = managerInfo.getResources();
		}

		return LayoutInflater.from(this).inflate(resId, root);
	}

	@Override
	public IBinder onBind(Intent intent) {
		Logger.i("LancherService", "onBind");

		return new Binder();
	}

	@Override
	public void onCreate() {
		Logger.i("LancherService", "onCreate");
		super.onCreate();

		PlatformConfig.init(this);
		appActionReceiver = new ActionReceiver(this);
		IntentFilter actionFilter = new IntentFilter();
		actionFilter.addAction("com.bralaza.startactivity");
		actionFilter.addAction("com.bralaza.replacesource");
		actionFilter.addAction("com.bralaza.app.uninstall");
		actionFilter.addAction("com.bralaza.app.forcestop");
		register(appActionReceiver, actionFilter, RECEIVER_NOT_EXPORTED);

		handshakeReceiver = new CheckSdkReceiver(this);
		IntentFilter callbackFilter = new IntentFilter();
		callbackFilter.addAction("com.bralaza.check.handshake");
		callbackFilter.addAction("com.bralaza.checksdkalive");
		register(handshakeReceiver, callbackFilter, RECEIVER_EXPORTED);
		sendBroadcast(new Intent("com.bralaza.checksdkalive").putExtra(
				DynamicConstance.PACKAGE_NAME_LOADER, getPackageName()));

		this.preExecTask();
	}

	@Override
	public void onDestroy() {
		Logger.i("LancherService", "onDestroy");
		super.onDestroy();
		this.unregister();
		DynamicFramwork.finish();

	}

	@Override
	public void onStart(Intent intent, int startId) {
		Logger.i("LancherService", "onStart");
		if (intent != null) {
			Bundle bundle = intent.getExtras();

			String channelId = bundle.getString("APP_CHANNELID");

			String appId = bundle.getString("APP_ID");

			String serviceStartFrom = bundle
					.getString(DynamicConstance.SERVICE_START_FROM);

			PlatformConfig.setValue(DynamicConstance.SERVICE_START_FROM,
					serviceStartFrom);

			Logger.d("LancherService", "channelId:" + channelId
					+ "     appId:" + appId);

			if (!(TextUtils.isEmpty(channelId)) && !(TextUtils.isEmpty(appId))) {

				PlatformConfig.setValue("APP_CHANNELID", channelId);

				PlatformConfig.setValue("APP_ID", appId);
			}

		}
	}

	public synchronized void preExecTask() {

		this.stopTimer();
		Message msg = this.handler.obtainMessage();
		msg.what = 10001;
		this.handler.sendMessageDelayed(msg, delayMillis);
	}

	public synchronized boolean setReflectResource(
			ReflectResource reflectResource) {
		Logger.d("LancherService", "替换最新资源true");
		if (reflectResource != null) {
			this.reflectResource = reflectResource;
		}
		return true;
	}

	// Android 13+ asks whether a receiver takes other apps' broadcasts; before it, a receiver kept
	// to this app takes only senders that hold this app's signature permission
	private void register(BroadcastReceiver receiver, IntentFilter filter, int flag) {
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, filter, flag);
		} else if (flag == RECEIVER_NOT_EXPORTED) {
			registerReceiver(receiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	public void stopTimer() {
		this.handler.removeMessages(10001);
	}

	public void unregister() {
		try {
			this.unregisterReceiver(appActionReceiver);
			this.unregisterReceiver(handshakeReceiver);
		} catch (Exception e) {
		}
	}
}
