/*
 * Returns the external storage root as an absolute path; save_dir is a public mutable static
 * starting at 1.
 */
package com.bralaza.common.net.util;

import android.os.Environment;

public class StorageUtil {
	public static int save_dir = 1;

	public static String getSDCardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

}
