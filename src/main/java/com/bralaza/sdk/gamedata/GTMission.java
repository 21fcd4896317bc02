/*
 * Tracks the mission in progress. onBegin posts a code 41 event with status 0, stores the mission
 * id and marks the start play time on the current account. onCompleted and onFailed post code 41
 * with status 1 or 2 and the play time since that mark, then clear the stored and current mission
 * id. Other trackers read currentMissionId to tag their events.
 */
package com.bralaza.sdk.gamedata;

import android.os.Message;
import android.util.Log;

public final class GTMission
{
  /**
   * Null before the first mission and empty after one ends; only onBegin sets an id.
   */
  static String currentMissionId;

  public static void onBegin(String missionId)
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
          Log.d("GTLog", "GTMission.onBegin() # missionId:" + missionId);
        MessageDispatcher.DispatchHandler handler = MessageDispatcher.getPushHandler();
        // The begin event has no cause and a duration of 0.
        handler.send(Message.obtain(handler, 41, new MissionResultEvent(TrackerStorage.currentSessionId, GTAccount.currentAccount, missionId, "", 0L, 0)));
        TrackerStorage.saveMissionId(missionId);
        // Without a current account no start mark is stored, so the later duration is 0.
        if (GTAccount.currentAccount != null)
          GTAccount.currentAccount.recordMissionStart(missionId);
        currentMissionId = missionId;
      }
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
  }

  public static void onCompleted(String missionId)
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
          Log.d("GTLog", "GTMission.onCompleted() # missionId:" + missionId);
        MessageDispatcher.DispatchHandler handler = MessageDispatcher.getPushHandler();
        long duration = 0L;
        if (GTAccount.currentAccount != null)
          duration = GTAccount.currentAccount.getMissionDuration(missionId);
        handler.send(Message.obtain(handler, 41, new MissionResultEvent(TrackerStorage.currentSessionId, GTAccount.currentAccount, missionId, "", duration, 1)));
        // The id is cleared after the event is built, and the empty id is persisted too, so events
        // after this carry no mission.
        currentMissionId = "";
        TrackerStorage.saveMissionId(currentMissionId);
      }
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
  }

  public static void onFailed(String missionId, String cause)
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
          Log.d("GTLog", "GTMission.onFailed() # missionId:" + missionId + ", cause:" + cause);
        MessageDispatcher.DispatchHandler handler = MessageDispatcher.getPushHandler();
        long duration = 0L;
        if (GTAccount.currentAccount != null)
          duration = GTAccount.currentAccount.getMissionDuration(missionId);
        // The cause string is passed on only for failures; completions send an empty one.
        handler.send(Message.obtain(handler, 41, new MissionResultEvent(TrackerStorage.currentSessionId, GTAccount.currentAccount, missionId, cause, duration, 2)));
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
