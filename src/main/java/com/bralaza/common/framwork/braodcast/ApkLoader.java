package com.bralaza.common.framwork.braodcast;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.bralaza.common.framwork.base.CheckResult;
import com.bralaza.common.framwork.base.ReflectResource;
import com.bralaza.common.net.util.FileUtils;
import com.bralaza.common.net.util.Logger;

import dalvik.system.DexClassLoader;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.cert.Certificate;
import java.util.Enumeration;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Loads a plug-in apk: its signature, package info, resources, class loader and entry object, and
 * calls into the loaded objects by reflection.
 */
public class ApkLoader {

	private static final String TAG = "ApkLoader";

	/**
	 * Every entry outside META-INF must be signed and match its digest (a jarsigner/v1 signature).
	 */
	public static CheckResult verifySignature(String apkPath) {
		CheckResult result = new CheckResult();
		JarFile jar = null;
		try {
			jar = new JarFile(apkPath, true);
			Enumeration<JarEntry> entries = jar.entries();
			while (entries.hasMoreElements()) {
				JarEntry entry = entries.nextElement();
				if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
					continue;
				}
				if (readCertificates(jar, entry) == null) {
					result.setErrorDesc("unsigned entry " + entry.getName());
					return result;
				}
			}
			result.setValid(true);
		} catch (Exception e) {
			// a digest that doesn't match throws SecurityException
			result.setErrorDesc("signature error " + e);
		} finally {
			closeQuietly(jar);
		}
		return result;
	}

	// reads the entry whole, which verifies it, then gives its signers' certificates
	private static Certificate[] readCertificates(JarFile jar, JarEntry entry) throws Exception {
		InputStream in = jar.getInputStream(entry);
		try {
			byte[] buffer = new byte[8192];
			while (in.read(buffer) != -1) {
			}
		} finally {
			closeQuietly(in);
		}
		Certificate[] certs = entry.getCertificates();
		return certs == null || certs.length == 0 ? null : certs;
	}

	/**
	 * Fills resource with the apk's package info (its signatures are the certificates of the
	 * signed AndroidManifest.xml), application info and Resources. On failure it stays unfilled.
	 */
	public static void parseApkResources(Context context, String apkPath, ReflectResource resource) {
		JarFile jar = null;
		try {
			PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath,
					PackageManager.GET_ACTIVITIES);
			if (info == null) {
				Logger.e(TAG, "not a package: " + apkPath);
				return;
			}
			jar = new JarFile(apkPath, true);
			Certificate[] certs = readCertificates(jar, jar.getJarEntry("AndroidManifest.xml"));
			if (certs != null) {
				info.signatures = new Signature[certs.length];
				for (int i = 0; i < certs.length; i++) {
					info.signatures[i] = new Signature(certs[i].getEncoded());
				}
			}
			ApplicationInfo ai = info.applicationInfo;
			ai.sourceDir = apkPath;
			ai.publicSourceDir = apkPath;

			AssetManager assets = AssetManager.class.newInstance();
			AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apkPath);
			Resources host = context.getResources();
			resource.setRes(new Resources(assets, host.getDisplayMetrics(), host.getConfiguration()));
			resource.setApplicationInfo(ai);
			resource.setPackageInfo(info);
		} catch (Exception e) {
			Logger.e(TAG, "parse error " + apkPath + ": " + e);
		} finally {
			closeQuietly(jar);
		}
	}

	/**
	 * Makes the plug-in's class loader (dex output in runtimeDir, the host's loader as parent) and
	 * returns an instance of its entry class, the first activity of its manifest (null if none).
	 */
	public static Object loadApkActivity(Context context, ReflectResource resource, String apkPath,
			String runtimeDir) {
		DexClassLoader loader = new DexClassLoader(apkPath, runtimeDir, null, context.getClassLoader());
		resource.setDexClassLoader(loader);
		PackageInfo info = resource.getPackageInfo();
		if (info.activities == null || info.activities.length == 0) {
			return null;
		}
		return instantiateClass(loader, info.activities[0].name);
	}

	/**
	 * Copies the plug-in's top-level asset files (plugin.properties among them) into destDir.
	 */
	public static void copyAssets(Resources res, String destDir) {
		try {
			AssetManager assets = res.getAssets();
			for (String name : assets.list("")) {
				if (name.indexOf('/') >= 0) {
					continue;
				}
				InputStream in;
				try {
					in = assets.open(name);
				} catch (Exception e) {
					// a folder
					continue;
				}
				FileUtils.saveFile(in, destDir + "/" + name);
			}
		} catch (Exception e) {
			Logger.e(TAG, "copy assets error " + e);
		}
	}

	// null when the file or the key is missing
	public static String getProperty(String file, String key) {
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			Properties properties = new Properties();
			properties.load(in);
			return properties.getProperty(key);
		} catch (Exception e) {
			return null;
		} finally {
			closeQuietly(in);
		}
	}

	// null when the class can't be loaded or made
	public static Object instantiateClass(ClassLoader loader, String className) {
		try {
			return loader.loadClass(className).newInstance();
		} catch (Throwable e) {
			Logger.e(TAG, "instantiate " + className + " error " + e);
			return null;
		}
	}

	// the field of this name in the object's class or a superclass, or null
	public static Field findField(Object target, String name) {
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				return c.getDeclaredField(name);
			} catch (NoSuchFieldException e) {
			}
		}
		return null;
	}

	public static Object getFieldValue(Object target, String name) {
		try {
			Field field = findField(target, name);
			field.setAccessible(true);
			return field.get(target);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Calls names[i] with the parameter types types[i] (a Class[]) and the arguments args[i] (an
	 * Object[]), searching the target's class and its superclasses. Returns the results by index;
	 * a call that can't be made or that throws gives Boolean.FALSE.
	 */
	public static Object[] invokeMethods(Object target, String[] names, Object[] args, Object[] types) {
		Object[] results = new Object[names.length];
		for (int i = 0; i < names.length; i++) {
			results[i] = Boolean.FALSE;
			Method method = target == null ? null : findMethod(target.getClass(), names[i], (Class<?>[]) types[i]);
			if (method == null) {
				Logger.e(TAG, "no method " + names[i] + " on " + target);
				continue;
			}
			try {
				method.setAccessible(true);
				results[i] = method.invoke(target, (Object[]) args[i]);
			} catch (InvocationTargetException e) {
				Logger.e(TAG, names[i] + " error " + e.getCause());
			} catch (Exception e) {
				Logger.e(TAG, names[i] + " error " + e);
			}
		}
		return results;
	}

	private static Method findMethod(Class<?> c, String name, Class<?>[] types) {
		for (; c != null; c = c.getSuperclass()) {
			try {
				return c.getDeclaredMethod(name, types);
			} catch (NoSuchMethodException e) {
			}
		}
		return null;
	}

	// 宿主的版本号
	public static String getVersionCode(Context context) {
		try {
			return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (Exception e) {
			return "";
		}
	}

	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
			}
		}
	}
}
