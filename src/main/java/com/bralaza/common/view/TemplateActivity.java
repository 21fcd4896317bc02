package com.bralaza.common.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;

import com.bralaza.common.framwork.base.ReflectResource;
import com.bralaza.common.framwork.braodcast.ApkLoader;
import com.bralaza.common.util.dex.PluginClassLoader;

import dalvik.system.DexClassLoader;

public class TemplateActivity extends Activity {
	Object plugin;
	private Handler handler = new TemplateHandler(this);
	ReflectResource reflectResource;
	private static DexClassLoader sPluginLoader = null;

	@Override
	public ApplicationInfo getApplicationInfo() {

		return reflectResource == null ? super.getApplicationInfo()
				: reflectResource.getApplicationInfo();
	}

	@Override
	public AssetManager getAssets() {

		return reflectResource == null ? super.getAssets()
				: reflectResource.getAssertManager();
	}

	@Override
	public ClassLoader getClassLoader() {
		if (sPluginLoader == null) {

			sPluginLoader = new PluginClassLoader("",
					getFilesDir().getAbsolutePath(), "", super.getClassLoader());

		}
		System.out.println("-------getClassLoader-----" + sPluginLoader);
		return sPluginLoader;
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		ApkLoader.invokeMethods(
				plugin,
				new String[] { "onActivityResult" },
				new Object[] { new Object[] { requestCode, resultCode, data } },
				new Object[] { new Class[] { int.class, int.class,
						Intent.class } });
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Message msg = handler.obtainMessage();
		msg.what = 10003;
		msg.setData(getIntent().getExtras());
		handler.sendMessage(msg);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return (Boolean) ApkLoader.invokeMethods(plugin,
				new String[] { "onCreateOptionsMenu" },
				new Object[] { new Object[] { menu } },
				new Object[] { new Class[] { Menu.class } })[0];
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (plugin != null)
			ApkLoader.invokeMethods(plugin, new String[] { "onDestroy" },
					new Object[] { new Object[] {} },
					new Object[] { new Class[] {} });
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		super.onMenuOpened(featureId, menu);
		return (Boolean) ApkLoader.invokeMethods(plugin,
				new String[] { "onMenuOpened" },
				new Object[] { new Object[] { featureId, menu } },
				new Object[] { new Class[] { int.class, Menu.class } })[0];
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return (Boolean) ApkLoader.invokeMethods(plugin,
				new String[] { "onOptionsItemSelected" },
				new Object[] { new Object[] { item } },
				new Object[] { new Class[] { MenuItem.class } })[0];
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		if (plugin != null)
			ApkLoader.invokeMethods(plugin, new String[] { "onRestart" },
					new Object[] { new Object[] {} },
					new Object[] { new Class[] {} });
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (plugin != null)
			ApkLoader.invokeMethods(plugin, new String[] { "onResume" },
					new Object[] { new Object[] {} },
					new Object[] { new Class[] {} });
	}

}
