package com.bralaza.sdk.gamedata;

import android.os.Message;
import android.util.Log;

import java.util.Map;

public final class GTEvent
{
  /**
   * The caller's map is modified in place: global key/values are added and replace equal keys. No
   * initialization check is made here.
   */
  public static void onEvent(String paramString, Map paramMap)
  {
    try
    {
      if ((paramMap != null) && (GTAgent.globalKeyValues != null) && (GTAgent.globalKeyValues.size() > 0))
        paramMap.putAll(GTAgent.globalKeyValues);
      CustomActionEvent localCustomActionEvent = new CustomActionEvent(TrackerStorage.currentSessionId, GTAccount.currentAccount, paramString, paramMap);
      MessageDispatcher.DispatchHandler localDispatchHandler = MessageDispatcher.getPushHandler();
      localDispatchHandler.send(Message.obtain(localDispatchHandler, 11, localCustomActionEvent));
      if (GTAgent.logEnabled)
        Log.d("GTLog", "GTEvent.onEvent() # eventId:" + localCustomActionEvent.getActionId() + ", map:" + localCustomActionEvent.getActionData().toString());
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
  }
}
