package com.bralaza.common.framwork;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;

import com.bralaza.common.framwork.base.CheckResult;
import com.bralaza.common.framwork.base.DynamicConstance;
import com.bralaza.common.framwork.base.ReflectResource;
import com.bralaza.common.framwork.braodcast.ApkLoader;
import com.bralaza.common.framwork.db.FramworkDBUtil;
import com.bralaza.common.framwork.inter.FramworkMessageCenter;
import com.bralaza.common.net.util.Logger;
import com.bralaza.common.util.FileUtil;
import com.bralaza.common.util.AuthPublicKeyUtil;

import dalvik.system.DexClassLoader;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 动态加载框架管理者
 */

public class DynamicApkManager implements Serializable {

    private Context mContext;
    private CheckResult checkResult;
    private FramworkMessageCenter messageCenter;
    private ReflectResource reflectResource;
    private Object pluginObject;
    
    
    final BlockingQueue<Map<String, Object>> pendingQueue = new LinkedBlockingQueue<Map<String, Object>>();
    
    private Handler.Callback callback = new ManagerCallback(this);
    
    public DynamicApkManager () {
    	checkResult = new CheckResult();
    }
    
    public CheckResult getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(CheckResult checkResult) {
        this.checkResult = checkResult;
    }

    public ReflectResource getResources() {
    	return reflectResource;
    }
    
    /**
     * 初始化环境，校验apk的安全性，如果检验都通过，解析插件关键信息
     * @param context
     * @param apkPath
     */
    public void init(Context context, String apkPath) {
        this.mContext = context;
        Logger.i("DynamicApkManager", "开始摘要签名校验");
        // Signature checks come first. On any failure checkResult stays invalid, and every start
        // method then refuses to run.
        checkResult = ApkLoader.verifySignature(apkPath);
        if (checkResult.isValid()) {
            Logger.i("DynamicApkManager", "摘要认证成功");
        } else {
            Logger.i("DynamicApkManager", "摘要认证失败");
            return;
        }

        //解析apk
        reflectResource = new ReflectResource();
        ApkLoader.parseApkResources(context, apkPath, reflectResource);

        Logger.i("DynamicApkManager", "开始公钥校验");
        // The public key check needs the package info, so it can only run after the apk has been
        // parsed.
        checkResult = AuthPublicKeyUtil.authenticate(reflectResource.getPackageInfo());
        if (!checkResult.isValid()) {
            Logger.i("DynamicApkManager", "公钥认证失败");
            return;
        }

        // Directories are laid out as files/<packageName>/<subdir> under the host's files dir, one
        // tree per plugin.
        StringBuilder sb = new StringBuilder();
        sb.append(mContext.getFilesDir().getAbsolutePath())
            .append("/")
            .append(reflectResource.getApplicationInfo().packageName)
            .append("/")
            .append(DynamicConstance.FILES);
        Logger.d("DynamicApkManager", "初始化资源目录:" + sb.toString());
        FileUtil.mkDir(sb.toString());
        
        sb = new StringBuilder();
        sb.append(mContext.getFilesDir().getAbsolutePath())
            .append("/")
            .append(reflectResource.getApplicationInfo().packageName)
            .append("/")
            .append(DynamicConstance.DATABASES); 
        FileUtil.mkDir(sb.toString());
        
        sb = new StringBuilder();
        sb.append(mContext.getFilesDir().getAbsolutePath())
                .append("/")
                .append(reflectResource.getApplicationInfo().packageName)
                .append("/")
                .append(DynamicConstance.RUNTIME_EVIROMENT);

        FileUtil.mkDir(sb.toString());
        // sb now holds the runtime directory. Loading, asset copying and plugin.properties all use
        // that path.
        pluginObject = ApkLoader.loadApkActivity(mContext, reflectResource, apkPath, sb.toString());
        Logger.d("DynamicApkManager", "初始化资源文件:" + sb.toString());
        ApkLoader.copyAssets(reflectResource.getRes(), sb.toString());

        // The version row is written only the first time a package is seen.
        boolean isPut = FramworkDBUtil.isPutVersion(context, reflectResource.getApplicationInfo().packageName);
        if (!isPut) {
            String plugIniPath = new StringBuilder(sb.toString()).append("/plugin.properties").toString();
            String level = ApkLoader.getProperty(plugIniPath, "start-level");
            // The default is 2. It is kept when start-level is missing, because the NPE on null is
            // caught, or when it is not a number. A value of " 3 " gives 3.
            int startLevel = 2;
            try {
                startLevel = Integer.parseInt(level.trim());
            } catch (Exception e) {
            }
            FramworkDBUtil.insertVersionMsg(context, reflectResource.getApplicationInfo().packageName,
                apkPath, reflectResource.getPackageInfo().versionCode, startLevel);
        }

        messageCenter = FramworkMessageCenter.getInstance(context);
        // 注册UI回调
        messageCenter.registerUICallBack(callback);
    }
    
    /**
     * 启动该动态apk
     * @param className 启动类名称
     * @param params 通过bundle传递参数给加载的类
     * @param outer 此处为了解决启动该UI的activity传递进来的上下文问题
     */

    public void startDynamicApk(String className, Bundle params, Context outer) {
        // This check also keeps messageCenter from being used when init returned early, because it
        // is only assigned after both checks pass.
        if (!checkResult.isValid()) {
            Logger.e("DynamicApkManager", "apk init error:" + checkResult.getErrorDesc());
            return;
        }        

        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("invokeClazz", className);
        paramMap.put("bundle", params);
        paramMap.put("outContext", outer);    	
        
        // Requests are queued so they run later, one per launchNextPending call, in the order they
        // were added.
        pendingQueue.add(paramMap);
        messageCenter.sendUIEmptyMessage(10006);
    }

    /**
     * 取出一个待启动的请求并启动
     */
    static void launchNextPending(DynamicApkManager manager) {
        // poll returns null on an empty queue, so an extra call does nothing.
        Map<String, Object> paramMap = manager.pendingQueue.poll();
        if (paramMap != null) {
            manager.launch((String) paramMap.get("invokeClazz"), (Bundle) paramMap.get("bundle"),
                    (Context) paramMap.get("outContext"), null);
        }
    }

    /**
     * 同步设置启动子UI线程
     * @param className 启动类名称
     * @param params bundle,可以获取LaunchMode启动模式
     * @param outer 使用的上下文
     * @return 对应的加载后的对象类
     */
    public Object startDynamicApkSync(String className, Bundle params, Context outer, Map<String, Object> fieldnameMap) {
        if (!checkResult.isValid()) {
            Logger.e("DynamicApkManager", "apk init error:" + checkResult.getErrorDesc());
            return null;
        }
        return launch(className, params, outer, fieldnameMap);
    }
    
    final Object launch(String className, Bundle params, Context context, Map<String, Object> fieldnameMap) {
        // Checked again here because launchNextPending calls launch directly, without going
        // through the public start methods.
        if (!checkResult.isValid()) {
            Logger.e("DynamicApkManager", "apk init error:" + checkResult.getErrorDesc());
            return null;
        }
        Object targetObject = null;
        // The entries here and in methodArgs line up by position with the method names in methods.
        // Entry i holds the parameter types and the arguments for method i.
        Object[] paramTypes = new Object[] { new Class[] { Context.class },
                new Class[] { Context.class, Resources.class, ApplicationInfo.class, DexClassLoader.class,
                        PackageInfo.class }, new Class[] { Bundle.class } };

        
        // Only the second call falls back to mContext. The first gets the given context even when
        // it is null. The third gets an empty Bundle in place of null.
        Object[] methodArgs = new Object[] { new Object[] { context },
                new Object[] { context != null ? context : mContext, reflectResource.getRes(),
                        reflectResource.getApplicationInfo(), reflectResource.getDexClassLoader(),
                        reflectResource.getPackageInfo(), },
                new Object[] { params != null ? params : new Bundle() }, };
        
        String[] methods = DynamicConstance.INVOK_METHODS;
        targetObject = pluginObject;

        if (className != null && reflectResource != null) {
            Object cached = null;
            // 根据应用的启动模式进行相应处理
            DynamicConstance.LaunchMode mode = params != null
                    ? (DynamicConstance.LaunchMode) params.get(DynamicConstance.LAUNCH_MODE) : null;
            if (mode == DynamicConstance.LaunchMode.singleTask) {
                cached = DynamicFramwork.getClazzCache(reflectResource.getApplicationInfo().packageName, className);
            }

            if (cached == null) {
                Logger.d("DynamicApkManager", "初始化 UI:" + className);
                targetObject = ApkLoader.instantiateClass(reflectResource.getDexClassLoader(), className);
                // Fields are set before any method is invoked, so the plugin already sees them in
                // its first callback.
                if (fieldnameMap != null) {
                    for (Map.Entry<String, Object> param : fieldnameMap.entrySet()) {
                        String fieldname = param.getKey();
                        Object value = param.getValue();
                        Field field = ApkLoader.findField(targetObject, fieldname);
                        field.setAccessible(true);
                        try {
                            field.set(targetObject, value);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
                DynamicFramwork.putClazzCache(reflectResource.getApplicationInfo().packageName, targetObject);
            } else {
                targetObject = cached;
                // A reused singleTask instance is only resumed. All three arrays are replaced
                // together to keep them aligned.
                methods = new String[] { "onResume"  };
                paramTypes = new Object[] { new Class[] {} };
                methodArgs = new Object[] { new Object[] {} };
            }
            Logger.i("DynamicApkManager", "launchMode:" + mode + "---" + targetObject);
        } else {
            // Without a class name, the object loaded in init is cached and gets the full method
            // sequence.
            DynamicFramwork.putClazzCache(reflectResource.getApplicationInfo().packageName, targetObject);
        }

        // 调用加载对象的方法
        ApkLoader.invokeMethods(targetObject, methods, methodArgs, paramTypes);
        
        return targetObject;
    }
}
