package com.bralaza.sdk.gamedata;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Public entry point. Most methods catch Throwable and print it rather than letting it reach the
 * host app.
 */
public final class GTAgent
{
  /**
   * Set only after dispatcher init completes. The other entry points check it before doing
   * anything.
   */
  private static AtomicBoolean initialized = new AtomicBoolean(false);
  static boolean logEnabled = false;
  static boolean onlyWifi = true;
  static boolean openBaiduLocation = true;
  /**
   * Key/values that GTEvent.onEvent merges into every custom event map.
   */
  static Map globalKeyValues = new HashMap();
  private static boolean receiverEnabled = true;

  /**
   * Calls after a successful init are ignored. If MessageDispatcher.init throws, the flag stays
   * false and init can be tried again.
   */
  private static void doInit(Context paramContext, String paramString1, String paramString2)
  {
    try
    {
      if (isInitialized())
      {
        if (logEnabled)
          Log.d("GTLog", "GTAgent.init() # inited, ingored this");
      }
      else
      {
        MessageDispatcher.init(paramContext, paramString1, paramString2);
        if (logEnabled)
          Log.d("GTLog", "GTAgent.init() # version:1.0.5, appId:" + paramString1 + ", channelId:" + paramString2);
        if (receiverEnabled)
          PkgReceiver.registerReceiver(paramContext);
        initialized.set(true);
      }
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
  }

  public static String getDeviceId()
  {
    String localObject = null;
    try
    {
      String str = MessageDispatcher.getDeviceId();
      localObject = str;
      return localObject;
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
    return localObject;
  }

  public static void init(Context paramContext)
  {
    try
    {
      TrackerConfig.getInstance().load(paramContext);
      String str1 = TrackerConfig.getInstance().getAppId();
      String str2 = TrackerConfig.getInstance().getPlatformId();
      String str3 = TrackerConfig.getInstance().getChannelId();
      // A configured channel id overrides the platform id as the second argument.
      if (TextUtils.isEmpty(str3))
        doInit(paramContext, str1, str2);
      else
        doInit(paramContext, str1, str3);
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
  }

  public static void init(Context paramContext, String paramString1, String paramString2)
  {
    try
    {
      TrackerConfig.getInstance().load(paramContext);
      String str = TrackerConfig.getInstance().getChannelId();
      // A configured channel id overrides the channel argument passed in.
      if (TextUtils.isEmpty(str))
        doInit(paramContext, paramString1, paramString2);
      else
        doInit(paramContext, paramString1, str);
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
  }

  public static boolean isInitialized()
  {
    return initialized.get();
  }

  public static void onError(Throwable paramThrowable)
  {
    try
    {
      if (!isInitialized())
      {
        if (logEnabled)
          Log.d("GTLog", "GTAgent.onError() # GTAgent not init");
      }
      else
      {
        MessageDispatcher.onError(paramThrowable);
        if (logEnabled)
          Log.d("GTLog", "GTAgent.onError() # " + paramThrowable.toString());
      }
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
  }

  public static void onKill()
  {
    try
    {
      if (!isInitialized())
      {
        if (logEnabled)
          Log.d("GTLog", "GTAgent.onKill() # GTAgent not init");
      }
      else
      {
        MessageDispatcher.onKill();
        if (logEnabled)
          Log.d("GTLog", "GTAgent.onKill() # called");
      }
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
  }

  public static void onPause(Activity paramActivity)
  {
    try
    {
      if (!isInitialized())
      {
        if (logEnabled)
          Log.d("GTLog", "GTAgent.onResume() # GTAgent not init");
      }
      else
      {
        if (openBaiduLocation)
          TrackerStorage.initLocation(paramActivity);
        MessageDispatcher.onPause(paramActivity.getLocalClassName());
        if (logEnabled)
          Log.d("GTLog", "GTAgent.onPause() # " + paramActivity.getLocalClassName());
      }
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
  }

  public static void onResume(Activity paramActivity)
  {
    try
    {
      if (!isInitialized())
      {
        if (logEnabled)
          Log.d("GTLog", "GTAgent.onResume() # GTAgent not init");
      }
      else
      {
        if (openBaiduLocation)
          TrackerStorage.initLocation(paramActivity);
        MessageDispatcher.onResume(paramActivity.getLocalClassName());
        if (logEnabled)
          Log.d("GTLog", "GTAgent.onResume() # " + paramActivity.getLocalClassName());
      }
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
  }

  public static void removeGlobalKV(String paramString)
  {
    try
    {
      // A null or empty key is ignored.
      if ((globalKeyValues == null) || (TextUtils.isEmpty(paramString)))
        return;
      globalKeyValues.remove(paramString);
      if (logEnabled)
        Log.d("GTLog", "GTAgent.removeGlobalKV() # key:" + paramString);
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
  }

  /**
   * Only logs. The dungeon is not recorded anywhere.
   */
  public static void setDungeon(String paramString)
  {
    try
    {
      if (logEnabled)
        Log.d("GTLog", "GTAgent.setDungeon() # not supported");
      return;
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
  }

  public static void setGlobalKV(String paramString, Object paramObject)
  {
    try
    {
      // A null key, empty key or null value is ignored, so clearing a key needs removeGlobalKV.
      if ((globalKeyValues == null) || (TextUtils.isEmpty(paramString)) || (paramObject == null))
        return;
      globalKeyValues.put(paramString, paramObject);
      if (logEnabled)
        Log.d("GTLog", "GTAgent.setGlobalKV() # key:" + paramString + ", value:" + paramObject);
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
  }

  /**
   * Takes effect even before init, so it must be called first for init to log.
   */
  public static void setLogOn(boolean paramBoolean)
  {
    logEnabled = paramBoolean;
  }

  public static void setOnlyWifi(boolean paramBoolean)
  {
    onlyWifi = paramBoolean;
    if (logEnabled)
      Log.d("GTLog", "GTAgent.setOnlyWifi() # " + paramBoolean);
  }

  public static void setOpenBaiduLocation(boolean paramBoolean)
  {
    openBaiduLocation = paramBoolean;
    if (logEnabled)
      Log.d("GTLog", "GTAgent.setOnlyWifi() # " + paramBoolean);
  }

  /**
   * false does nothing here. An installed handler is not removed.
   */
  public static void setReportUncaughtExceptions(boolean paramBoolean)
  {
    if (paramBoolean)
    {
      try
      {
        MessageDispatcher.execute(new InstallHandlerTask());
      }
      catch (Throwable localThrowable)
      {
        localThrowable.printStackTrace();
      }
    }
  }

  public static void updateConfigParam()
  {
    try
    {
      MessageDispatcher.scheduleConfigFetch();
      if (logEnabled)
        Log.d("GTLog", "GTAgent.updateConfigParam() # called");
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
  }
}
