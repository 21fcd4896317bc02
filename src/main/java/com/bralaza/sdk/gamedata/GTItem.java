/*
 * Reports item purchases and item uses to the dispatcher, each tagged with the current session,
 * account and mission; calls made before initialization are only logged.
 */
package com.bralaza.sdk.gamedata;

import android.os.Message;
import android.util.Log;

public final class GTItem
{
  /**
   * Posted with code 21 as a reward event that carries the price, item id and count.
   */
  public static void onPurchase(String itemId, int itemNumber, double priceInVirtualCurrency)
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
          Log.d("GTLog", "GTItem.onPurchase() # itemId:" + itemId + ", itemNumber:" + itemNumber + ", priceInVirtualCurrency:" + priceInVirtualCurrency);
        MissionRewardEvent event = new MissionRewardEvent(TrackerStorage.currentSessionId, GTAccount.currentAccount, GTMission.currentMissionId, priceInVirtualCurrency, itemId, itemNumber);
        MessageDispatcher.DispatchHandler handler = MessageDispatcher.getPushHandler();
        handler.send(Message.obtain(handler, 21, event));
      }
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
  }

  /**
   * Posted with code 22 with the item id and count.
   */
  public static void onUse(String itemId, int itemNumber)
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
          Log.d("GTLog", "GTItem.onUse() # itemId:" + itemId + ", itemNumber:" + itemNumber);
        MissionItemEvent event = new MissionItemEvent(TrackerStorage.currentSessionId, GTAccount.currentAccount, GTMission.currentMissionId, itemId, itemNumber);
        MessageDispatcher.DispatchHandler handler = MessageDispatcher.getPushHandler();
        handler.send(Message.obtain(handler, 22, event));
      }
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
  }
}
