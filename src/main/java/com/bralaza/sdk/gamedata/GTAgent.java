/*
 * Public entry point of the SDK. It resolves app and channel ids, starts the message dispatcher
 * once, and holds the global flags and key-values that other classes read. It forwards lifecycle,
 * error and config calls to MessageDispatcher. The forwarding calls first check isInitialized and
 * only log when it is false. Most methods catch every Throwable and print it, so a failure inside
 * the SDK does not reach the host app.
 */
package com.bralaza.sdk.gamedata;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class GTAgent
{
  /**
   * Set only after a successful doInit; the trackers check it before posting events.
   */
  private static AtomicBoolean initialized = new AtomicBoolean(false);
  /**
   * Read by each class here before it writes a debug line to logcat.
   */
  static boolean logEnabled = false;
  static boolean onlyWifi = true;
  static boolean openBaiduLocation = true;
  /**
   * Key-values that GTEvent merges into each custom event.
   */
  static Map globalKeyValues = new HashMap();
  private static boolean receiverEnabled = true;

  /**
   * Runs only when the SDK is not yet initialized. The flag is set last, so if the dispatcher
   * start or receiver registration throws, the SDK stays uninitialized and a later init call tries
   * again.
   */
  private static void doInit(Context context, String appId, String channelId)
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
        MessageDispatcher.init(context, appId, channelId);
        if (logEnabled)
          Log.d("GTLog", "GTAgent.init() # version:1.0.5, appId:" + appId + ", channelId:" + channelId);
        if (receiverEnabled)
          PkgReceiver.registerReceiver(context);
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
    try
    {
      return MessageDispatcher.getDeviceId();
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
    return null;
  }

  /**
   * Reads the ids from TrackerConfig; a config without a channel id falls back to the platform id
   * as the channel.
   */
  public static void init(Context context)
  {
    try
    {
      TrackerConfig.getInstance().load(context);
      String appId = TrackerConfig.getInstance().getAppId();
      String platformId = TrackerConfig.getInstance().getPlatformId();
      String channelId = TrackerConfig.getInstance().getChannelId();
      if (TextUtils.isEmpty(channelId))
        doInit(context, appId, platformId);
      else
        doInit(context, appId, channelId);
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
  }

  /**
   * A channel id from TrackerConfig wins over the argument, which is used only when the config has
   * none.
   */
  public static void init(Context context, String appId, String channelId)
  {
    try
    {
      TrackerConfig.getInstance().load(context);
      String configChannelId = TrackerConfig.getInstance().getChannelId();
      if (TextUtils.isEmpty(configChannelId))
        doInit(context, appId, channelId);
      else
        doInit(context, appId, configChannelId);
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

  public static void onError(Throwable throwable)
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
        MessageDispatcher.onError(throwable);
        if (logEnabled)
          Log.d("GTLog", "GTAgent.onError() # " + throwable.toString());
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

  /**
   * When openBaiduLocation is on, TrackerStorage.initLocation is called on every pause as well as
   * every resume.
   */
  public static void onPause(Activity activity)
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
          TrackerStorage.initLocation(activity);
        MessageDispatcher.onPause(activity.getLocalClassName());
        if (logEnabled)
          Log.d("GTLog", "GTAgent.onPause() # " + activity.getLocalClassName());
      }
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
  }

  public static void onResume(Activity activity)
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
          TrackerStorage.initLocation(activity);
        MessageDispatcher.onResume(activity.getLocalClassName());
        if (logEnabled)
          Log.d("GTLog", "GTAgent.onResume() # " + activity.getLocalClassName());
      }
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
  }

  /**
   * Empty keys are ignored, and removing an absent key has no effect.
   */
  public static void removeGlobalKV(String key)
  {
    try
    {
      if ((globalKeyValues == null) || (TextUtils.isEmpty(key)))
        return;
      globalKeyValues.remove(key);
      if (logEnabled)
        Log.d("GTLog", "GTAgent.removeGlobalKV() # key:" + key);
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
  }

  /**
   * Accepts a value and discards it; only a log line is written.
   */
  public static void setDungeon(String dungeon)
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

  /**
   * Empty keys and null values are ignored, and an existing key is overwritten.
   */
  public static void setGlobalKV(String key, Object value)
  {
    try
    {
      if ((globalKeyValues == null) || (TextUtils.isEmpty(key)) || (value == null))
        return;
      globalKeyValues.put(key, value);
      if (logEnabled)
        Log.d("GTLog", "GTAgent.setGlobalKV() # key:" + key + ", value:" + value);
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
  }

  public static void setLogOn(boolean on)
  {
    logEnabled = on;
  }

  public static void setOnlyWifi(boolean wifiOnly)
  {
    onlyWifi = wifiOnly;
    if (logEnabled)
      Log.d("GTLog", "GTAgent.setOnlyWifi() # " + wifiOnly);
  }

  public static void setOpenBaiduLocation(boolean open)
  {
    openBaiduLocation = open;
    if (logEnabled)
      Log.d("GTLog", "GTAgent.setOnlyWifi() # " + open);
  }

  /**
   * Only true installs the handler, through a task that the dispatcher runs; false changes
   * nothing.
   */
  public static void setReportUncaughtExceptions(boolean report)
  {
    if (report)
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

  /**
   * Only schedules a config fetch through the dispatcher, without checking isInitialized.
   */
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
