package com.bralaza.sdk.gamedata;

import android.os.Message;
import android.util.Log;

public final class GTMission
{
  static String currentMissionId;

  /**
   * Sends a begin result with status 0, no cause and zero duration. It then records the start play
   * time so onCompleted and onFailed can compute the duration.
   */
  public static void onBegin(String paramString)
  {
    try
    {
      if (!GTAgent.isInitialized())
      {
        if (GTAgent.logEnabled)
          Log.d("GTLog", "GTMission.onBegin() # GTAgent not init");
      }
      else
      {
        if (GTAgent.logEnabled)
          Log.d("GTLog", "GTMission.onBegin() # missionId:" + paramString);
        MessageDispatcher.DispatchHandler localDispatchHandler = MessageDispatcher.getPushHandler();
        Message localMessage = Message.obtain(localDispatchHandler, 41, new MissionResultEvent(TrackerStorage.currentSessionId, GTAccount.currentAccount, paramString, "", 0L, 0));
        localDispatchHandler.send(localMessage);
        TrackerStorage.saveMissionId(paramString);
        // Without an account no start is stored, and the later result reports duration 0.
        if (GTAccount.currentAccount != null)
          GTAccount.currentAccount.recordMissionStart(paramString);
        // Item, payment and reward events reported after this carry this mission id.
        currentMissionId = paramString;
      }
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
  }

  /**
   * Reports status 1 with the play time since this mission's onBegin. Then clears the current
   * mission in memory and in storage.
   */
  public static void onCompleted(String paramString)
  {
    try
    {
      if (!GTAgent.isInitialized())
      {
        if (GTAgent.logEnabled)
          Log.d("GTLog", "GTMission.onCompleted() # GTAgent not init");
      }
      else
      {
        if (GTAgent.logEnabled)
          Log.d("GTLog", "GTMission.onCompleted() # missionId:" + paramString);
        MessageDispatcher.DispatchHandler localDispatchHandler = MessageDispatcher.getPushHandler();
        long l = 0L;
        if (GTAccount.currentAccount != null)
          l = GTAccount.currentAccount.getMissionDuration(paramString);
        localDispatchHandler.send(Message.obtain(localDispatchHandler, 41, new MissionResultEvent(TrackerStorage.currentSessionId, GTAccount.currentAccount, paramString, "", l, 1)));
        currentMissionId = "";
        TrackerStorage.saveMissionId(currentMissionId);
      }
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
  }

  /**
   * Reports status 2 with the given cause. Otherwise it behaves like onCompleted.
   */
  public static void onFailed(String paramString1, String paramString2)
  {
    try
    {
      if (!GTAgent.isInitialized())
      {
        if (GTAgent.logEnabled)
          Log.d("GTLog", "GTMission.onFailed() # GTAgent not init");
      }
      else
      {
        if (GTAgent.logEnabled)
          Log.d("GTLog", "GTMission.onFailed() # missionId:" + paramString1 + ", cause:" + paramString2);
        MessageDispatcher.DispatchHandler localDispatchHandler = MessageDispatcher.getPushHandler();
        long l = 0L;
        if (GTAccount.currentAccount != null)
          l = GTAccount.currentAccount.getMissionDuration(paramString1);
        localDispatchHandler.send(Message.obtain(localDispatchHandler, 41, new MissionResultEvent(TrackerStorage.currentSessionId, GTAccount.currentAccount, paramString1, paramString2, l, 2)));
        currentMissionId = "";
        TrackerStorage.saveMissionId(currentMissionId);
      }
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
  }
}
