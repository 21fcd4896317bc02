package com.bralaza.common.util.dex;

import dalvik.system.DexClassLoader;

import java.util.HashMap;
import java.util.Iterator;

public final class PluginClassLoader extends DexClassLoader {
	private HashMap<String, PluginClassLoader> loaderMap = new HashMap<String, PluginClassLoader>();

	public PluginClassLoader(String dexPath, String optimizedDirectory,
			String librarySearchPath, ClassLoader parent) {
		super(dexPath, optimizedDirectory, librarySearchPath, parent);
	}

	public final void addLoader(String key, PluginClassLoader loader) {
		this.loaderMap.put(key, loader);
	}

	public final PluginClassLoader getLoader(String key) {
		return this.loaderMap.get(key);
	}

	/**
	 * Looks in the parent first, then in every registered loader, and finally in this loader's own dex.
	 */
	@Override
	protected final Class<?> loadClass(String paramString, boolean paramBoolean)
			throws ClassNotFoundException {
		Class<?> localClass = findLoadedClass(paramString);
		if (localClass == null) {
			try {
				localClass = getParent().loadClass(paramString);
			} catch (ClassNotFoundException localClassNotFoundException) {

			}
			if (localClass == null) {

				Iterator<String> localIterator = this.loaderMap.keySet()
						.iterator();
				while (localIterator.hasNext()) {
					try {
						localClass = ((PluginClassLoader) this.loaderMap
								.get(localIterator.next()))
								.findClass(paramString);

					} catch (Exception localException) {

					}
					if (localClass != null) {
						break;
					}
				}
				if (localClass == null) {

					localClass = findClass(paramString);
				}
			}
		}
		return localClass;
	}
}
