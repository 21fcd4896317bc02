/*
 * Two file helpers: mkDir reports whether the directory exists afterwards, and delete removes the
 * children depth-first before the file itself.
 */
package com.bralaza.common.util;

import java.io.File;

public class FileUtil {

	// 创建目录及其上级目录
	public static boolean mkDir(String path) {
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}

	// 删除文件或整个目录
	public static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
