/*
 * Posts a custom event with code 11 for the current session and account after copying the global
 * key-values into the caller's map. Those values replace keys of the same name, and a null map
 * gets none of them.
 */
package com.bralaza.sdk.gamedata;

import android.os.Message;
import android.util.Log;

import java.util.Map;

public final class GTEvent
{
  public static void onEvent(String eventId, Map eventData)
  {
    try
    {
      if ((eventData != null) && (GTAgent.globalKeyValues != null) && (GTAgent.globalKeyValues.size() > 0))
        eventData.putAll(GTAgent.globalKeyValues);
      CustomActionEvent event = new CustomActionEvent(TrackerStorage.currentSessionId, GTAccount.currentAccount, eventId, eventData);
      MessageDispatcher.DispatchHandler handler = MessageDispatcher.getPushHandler();
      handler.send(Message.obtain(handler, 11, event));
      if (GTAgent.logEnabled)
        Log.d("GTLog", "GTEvent.onEvent() # eventId:" + event.getActionId() + ", map:" + event.getActionData().toString());
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
  }
}
