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
	protected final Class<?> loadClass(String name, boolean resolve)
			throws ClassNotFoundException {
		Class<?> loaded = findLoadedClass(name);
		if (loaded == null) {
			try {
				loaded = getParent().loadClass(name);
			} catch (ClassNotFoundException e) {

			}
			if (loaded == null) {

				Iterator<String> keys = this.loaderMap.keySet()
						.iterator();
				while (keys.hasNext()) {
					try {
						loaded = this.loaderMap
								.get(keys.next())
								.findClass(name);

					} catch (Exception e) {

					}
					if (loaded != null) {
						break;
					}
				}
				if (loaded == null) {

					loaded = findClass(name);
				}
			}
		}
		return loaded;
	}
}
