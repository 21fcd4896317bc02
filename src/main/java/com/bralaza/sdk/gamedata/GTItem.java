package com.bralaza.sdk.gamedata;

import android.os.Message;
import android.util.Log;

public final class GTItem
{
  /**
   * The event carries the current mission id, so a purchase is tied to the mission in progress, or
   * to none once it completes or fails.
   */
  public static void onPurchase(String paramString, int paramInt, double paramDouble)
  {
    try
    {
      if (!GTAgent.isInitialized())
      {
        if (GTAgent.logEnabled)
          Log.d("GTLog", "GTItem.onPurchase() # GTAgent not init");
      }
      else
      {
        if (GTAgent.logEnabled)
          Log.d("GTLog", "GTItem.onPurchase() # itemId:" + paramString + ", itemNumber:" + paramInt + ", priceInVirtualCurrency:" + paramDouble);
        MissionRewardEvent localMissionRewardEvent = new MissionRewardEvent(TrackerStorage.currentSessionId, GTAccount.currentAccount, GTMission.currentMissionId, paramDouble, paramString, paramInt);
        MessageDispatcher.DispatchHandler localDispatchHandler = MessageDispatcher.getPushHandler();
        localDispatchHandler.send(Message.obtain(localDispatchHandler, 21, localMissionRewardEvent));
      }
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
  }

  /**
   * Same mission attribution as onPurchase. Nothing is sent before init.
   */
  public static void onUse(String paramString, int paramInt)
  {
    try
    {
      if (!GTAgent.isInitialized())
      {
        if (GTAgent.logEnabled)
          Log.d("GTLog", "GTItem.onUse() # GTAgent not init");
      }
      else
      {
        if (GTAgent.logEnabled)
          Log.d("GTLog", "GTItem.onUse() # itemId:" + paramString + ", itemNumber:" + paramInt);
        MissionItemEvent localMissionItemEvent = new MissionItemEvent(TrackerStorage.currentSessionId, GTAccount.currentAccount, GTMission.currentMissionId, paramString, paramInt);
        MessageDispatcher.DispatchHandler localDispatchHandler = MessageDispatcher.getPushHandler();
        localDispatchHandler.send(Message.obtain(localDispatchHandler, 22, localMissionItemEvent));
      }
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
  }
}
