/*
 * Keeps one string value, read back as the first channel id, in a config.bin file under a
 * per-package folder on external storage. The reader and writer build the same paths through
 * getPathDir and getPathStr, create the folder and file if absent, and store the value with Java
 * object serialization. Every failure is swallowed, so reading yields null and writing does
 * nothing.
 */
package com.pellaria.zjh.utils;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

/**
 * 用于保存渠道号
 */
public class SaveConfigUtil {

	/**
	 * The folder sits under the shared external storage root, with one subfolder per app package,
	 * named after that package.
	 */
	private static String getPathDir(Context context) {
		String packageName = context.getPackageName();
		// 文件夹路径
		String pathDir = Environment.getExternalStorageDirectory() + File.separator + ".huizhi" + File.separator + "pay" + File.separator + packageName;
		return pathDir;
	}

	private static String getPathStr(Context context) {
		String pathDir = getPathDir(context);
		// 文件路径
		String pathStr = pathDir+File.separator+"config.bin";
		return pathStr;
	}

	public static String readChannelId(Context context){
		String firstChannelId = null;
		try {
			String pathDir = getPathDir(context);
			String pathStr = getPathStr(context);
			File filedir = new File(pathDir);
			if (!filedir.exists()) {
				filedir.mkdirs();
			}
			File file = new File(pathStr);
			// A newly created empty file has no serialization header, so the ObjectInputStream
			// constructor throws and the catch returns null.
			if(!file.exists()){
				file.createNewFile();
			}
			FileInputStream filein = new FileInputStream(pathStr);
			try {
				ObjectInputStream objectin = new ObjectInputStream(new BufferedInputStream(filein)) {
					// The file holds a String, which needs no class: any other object is refused unread
					@Override
					protected Class<?> resolveClass(ObjectStreamClass desc) throws InvalidClassException {
						throw new InvalidClassException(desc.getName(), "not a channel id");
					}
				};
				// A null written by writeChannelId reads back as null, and a String reads back as
				// itself; any other object fails in resolveClass and ends as null.
				firstChannelId = (String) objectin.readObject();
				objectin.close();
			} finally {
				filein.close();
			}
		} catch (Exception e) {
			firstChannelId = null;
		}
		return firstChannelId;

	}

	/**
	 * Failures to create the folder, the file or the stream are ignored, so the caller gets no
	 * sign that the value was not stored.
	 */
	public static void writeChannelId(Context context, String channelId) {
		try {
			String pathDir = getPathDir(context);
			String pathStr = getPathStr(context);
			File filedir = new File(pathDir);
			if (!filedir.exists()) {
				filedir.mkdirs();
			}
			File file = new File(pathStr);
			if(!file.exists()){
				file.createNewFile();
			}
			// FileOutputStream truncates the file, so each write replaces the earlier value rather
			// than adding a second object after it.
			ObjectOutputStream objectout = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(pathStr)));
			objectout.writeObject(channelId);
			objectout.close();
		} catch (Exception e) {
		}
	}
}
