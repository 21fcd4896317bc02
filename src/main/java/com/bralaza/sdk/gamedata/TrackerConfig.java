/*
 * Process-wide singleton holding the tracker's appId, platformId, channelId and serverUrl. load
 * reads these from the asset gametracker.properties. It then reconciles the channel id with two
 * persisted copies: a private SharedPreferences file and a file on external storage. A channel id
 * from the properties wins and overwrites both copies. Otherwise preferences are tried first, then
 * the file, and a value found in one is written back to the other. The getters return whatever the
 * last load left, which is null before any load. Every error is printed and swallowed.
 */
package com.bralaza.sdk.gamedata;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Properties;

final class TrackerConfig {
    private String appId;
    private String channelId;
    private String platformId;
    private String serverUrl;
    private static TrackerConfig instance = new TrackerConfig();
    private static final String fileSeparator = File.separator;

    private TrackerConfig(){

    }

    private static String readChannelIdFromPrefs(Context context){
        String channelId = null;
        try{
            // Reads key channelId from the private hz_gt_ids preferences. It returns null when the
            // key is absent.
            SharedPreferences sp = context.getSharedPreferences("hz_gt_ids",Context.MODE_PRIVATE);
            channelId = sp.getString("channelId", null);
        }catch(Throwable th){
            th.printStackTrace();
        }
        return channelId;
    }

    private String readChannelIdFromFile(Context context){
        String channelId = null;
        try{
            File file = new File(getStorageDir(context),"channelId");
            channelId = readFile(file);
        }catch (Throwable th){
            th.printStackTrace();
        }
        return channelId;
    }

    /**
     * For a package named a.b.c, this gives the external storage root followed by
     * .huizhi/gt/a.b.c.
     */
    private static String getStorageDir(Context context){
        StringBuilder sb = new StringBuilder();
        sb.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        sb.append(fileSeparator).append(".huizhi").append(fileSeparator).append("gt");
        sb.append(fileSeparator).append(context.getPackageName());
        return sb.toString();
    }

    public static TrackerConfig getInstance(){
        return instance;
    }

    /**
     * A single read of at most 128 bytes, so longer content is cut off. Bytes are decoded with the
     * platform default charset. An empty file makes count -1, the String constructor then throws,
     * and that is caught, so null is returned. A missing or unreadable file also returns null.
     */
    private static String readFile(File file){
        try{
            if (file.exists() && file.canRead()){
                FileInputStream fis = new FileInputStream(file);
                byte[] buffer = new byte[128];
                int count = fis.read(buffer);
                fis.close();
                return new String(buffer,0,count);
            }
        }catch(Throwable th){
            th.printStackTrace();
        }
        return null;
    }

    private static void saveChannelIdToPrefs(Context context, String channelId){
        try{
            SharedPreferences sp = context.getSharedPreferences("hz_gt_ids",Context.MODE_PRIVATE);
            if (sp != null){
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("channelId",channelId);
                // commit writes synchronously, so the value is on disk before load continues.
                editor.commit();
            }
        }catch(Throwable th){
            th.printStackTrace();
        }
    }

    /**
     * Creates the directory chain if needed. Opening the stream truncates any existing file, so
     * the file holds only the new id, in the platform default charset.
     */
    private void saveChannelIdToFile(Context context, String channelId){
        try{
            File dir = new File(getStorageDir(context));
            if (!dir.exists() || !dir.isDirectory()){
                dir.mkdirs();
            }
            File file = new File(dir,"channelId");
            try {
                if (!file.exists() || !file.isFile()){
                    file.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    fos.write(channelId.getBytes());
                } finally {
                    fos.close();
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }catch(Throwable th){
            th.printStackTrace();
        }
    }

    /**
     * Synchronized, so concurrent loads cannot interleave field updates. If the asset cannot be
     * opened, the fields keep their previous values, which are null on the first load.
     */
    public final synchronized void load(Context context){
        Properties properties = new Properties();
        InputStream is = null;
        try{
            is = context.getAssets().open("gametracker.properties");
            if (is != null){
                properties.load(is);
                appId = properties.getProperty("appId");
                platformId = properties.getProperty("platformId");
                channelId = properties.getProperty("channelId");
                serverUrl = properties.getProperty("serverUrl");
            }
        }catch(Throwable th){
            th.printStackTrace();
        }finally{
            if (is != null){
                try{
                    is.close();
                }catch (Exception ex){
                }
            }
        }
        try{
            // Both null and an empty string count as missing and trigger the fallback.
            if (TextUtils.isEmpty(channelId)){
                String ret =readChannelIdFromPrefs(context);
                // The file is consulted only when preferences give nothing. For example, with
                // empty preferences and a file holding abc, channelId becomes abc and is copied
                // into preferences. If both are empty, channelId keeps its empty value from the
                // properties.
                if (TextUtils.isEmpty(ret)){
                    ret = readChannelIdFromFile(context);
                    if (!TextUtils.isEmpty(ret)){
                        channelId = ret;
                        saveChannelIdToPrefs(context,channelId);
                    }
                }else{
                	channelId = ret;
                	saveChannelIdToFile(context, channelId);
                }
            }else{
                // A value from the properties replaces both persisted copies, so the stores always
                // follow the packaged value when one is present.
                saveChannelIdToPrefs(context,channelId);
                saveChannelIdToFile(context,channelId);
            }
        }catch (Throwable th){
            th.printStackTrace();
        }
    }

    public final String getPlatformId(){
        return platformId;
    }

    public final String getAppId(){
        return appId;
    }

    public final String getChannelId(){
        return channelId;
    }

    /** The collection server's address */
    public final String getServerUrl(){
        return serverUrl;
    }
}
