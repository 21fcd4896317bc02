/*
 * Each call writes to logcat first and then, under the class lock, appends one line to the file.
 * write reads TEMP_PATH on every call, so the file follows a config change and nothing reaches a
 * file before the path is set. append rotates before it writes, so a file can grow past MAX_SIZE
 * by at most one line.
 */
package com.bralaza.common.net.util;

import android.util.Log;

import com.bralaza.common.framwork.braodcast.ApkLoader;
import com.bralaza.common.net.base.config.PlatformConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Logs to logcat and, once PlatformConfig has a TEMP_PATH, also to TEMP_PATH/bralaza.log.
 * A file past MAX_SIZE is renamed bralaza_&lt;time&gt;.log and a new one begun; of the renamed
 * files the newest MAX_FILES stay.
 */
public class Logger {
	static final String LOG_NAME = "bralaza.log";
	/**
	 * 64 KiB, checked against the file's length before each append.
	 */
	static final long MAX_SIZE = 64 * 1024;
	static final int MAX_FILES = 3;
	private static LogFileRef logFile;

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
		write("D", tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
		write("I", tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
		write("E", tag, msg);
	}

	private static synchronized void write(String level, String tag, String msg) {
		String dir = PlatformConfig.getValue("TEMP_PATH");
		if (dir == null) {
			return;
		}
		File file = new File(dir, LOG_NAME);
		// A new LogFileRef is made only when the resolved file differs from the one held, for
		// example after TEMP_PATH changes.
		if (logFile == null || !logFile.file.equals(file)) {
			logFile = new LogFileRef(file);
		}
		logFile.append(level + "/" + tag + ": " + msg + "\n");
	}

	static final class LogFileRef {
		File file;

		LogFileRef(File file) {
			this.file = file;
		}

		void append(String line) {
			if (file.length() >= MAX_SIZE) {
				rotate();
			}
			FileWriter writer = null;
			try {
				writer = new FileWriter(file, true);
				writer.write(line);
			} catch (IOException e) {
				// the file log is best effort; logcat has the line
			} finally {
				ApkLoader.closeQuietly(writer);
			}
		}

		private void rotate() {
			String name = file.getName();
			int dot = name.lastIndexOf('.');
			String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
			file.renameTo(new File(file.getParentFile(),
					name.substring(0, dot) + "_" + time + name.substring(dot)));
			// The timestamp is fixed-width. After sorting, the first rolled.length - MAX_FILES
			// entries are deleted; with 5 rolled files, entries 0 and 1 go and 3 stay.
			File[] rolled = file.getParentFile().listFiles(new BaseNameFilter(this));
			if (rolled != null && rolled.length > MAX_FILES) {
				Arrays.sort(rolled, new FileNameComparator(this));
				for (int i = 0; i < rolled.length - MAX_FILES; i++) {
					rolled[i].delete();
				}
			}
		}
	}
}
