/*
 * Static helpers that read a file or stream fully into memory, write a stream to a path, and build
 * paths under external storage's Android/data/<package> folder. The three stream helpers copy in
 * 1024-byte chunks and print and swallow their exceptions instead of throwing. They also pass
 * every stream they touch to ApkLoader.closeQuietly in a finally block.
 */
package com.bralaza.common.net.util;

import android.content.Context;
import android.os.Environment;

import com.bralaza.common.framwork.braodcast.ApkLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * mkdir creates only the last path level. It returns true only when it made the directory now,
     * and false when the directory already exists or its parent is missing.
     */
    public static boolean checkExists(String path) {
        File file = new File(path);
        return file.mkdir();
    }

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    /**
     * On a read error this returns the bytes read so far, or an empty array if the file never
     * opened.
     */
    public static byte[] getBytes(File file) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        FileInputStream is = null;
        try {
            is = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            ApkLoader.closeQuietly(is);
        }
        return bos.toByteArray();
    }

    /**
     * Closes the caller's stream. Returns an empty string if reading fails or charsetName is
     * unsupported.
     */
    public static String getContent(InputStream is, String charsetName) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            return new String(baos.toByteArray(), charsetName);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            ApkLoader.closeQuietly(is);
        }
        return "";
    }

    /**
     * 获取项目目录路径
     */
    public static String getContextPath(Context context) {
        String path = "";
        try {
            // The result ends with a separator, e.g. <external>/Android/data/<package>/. If
            // building it throws, path stays empty. The mkdirs result is ignored, so the directory
            // may still be missing on return.
            path = new StringBuilder().append(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator).
                    append("Android").append(File.separator).
                    append("data").append(File.separator).
                    append(context.getPackageName()).append(File.separator).toString();
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception ex) {
        }
        return path;
    }

    public static String getContextPath(Context context, String secondPath) {
        // Plain concatenation onto a base that already ends with a separator, so secondPath needs
        // no leading one; the added segment is not created.
        return getContextPath(context) + secondPath;
    }

    public static boolean hasSdcard() {
        // A read-only mount reports a different state string, so it gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Overwrites any file at path and closes both the caller's input and the output. On failure a
     * partly written file may remain.
     */
    public static void saveFile(InputStream is, String path) {
        OutputStream os = null;
        try {
            os = new FileOutputStream(path);
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            os.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            ApkLoader.closeQuietly(is);
            ApkLoader.closeQuietly(os);
        }
    }

}
