/*
 * Reports charges and virtual currency rewards. A charge request posts a code 31 payment event
 * with status 0 and keeps it in pendingOrders under its order id. onChargeSuccess takes that event
 * out, sets status 1 and posts it with code 32, so the success event carries the request's
 * details. Rewards post a code 33 currency change event.
 */
package com.bralaza.sdk.gamedata;

import android.os.Message;
import android.util.Log;

import java.util.HashMap;

public final class GTVirtualCurrency
{
  /**
   * Requested orders not yet confirmed, keyed by order id; puts and removes are synchronized on
   * the class.
   */
  private static HashMap pendingOrders = new HashMap();

  /**
   * A repeated order id is logged and dropped, so only the first request for an order is posted.
   */
  public static void onChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType, double virtualCurrencyAmount, String paymentType)
  {
    try
    {
      if (!GTAgent.isInitialized())
      {
        if (GTAgent.logEnabled)
          Log.d("GTLog", "GTVirtualCurrency.onChargeRequest() # GTAgent not init");
      }
      else if (pendingOrders.containsKey(orderId))
      {
        if (GTAgent.logEnabled)
          Log.d("GTLog", "GTVirtualCurrency.onChargeRequest() # orderId is exist");
      }
      else
      {
        if (GTAgent.logEnabled)
          Log.d("GTLog", "GTVirtualCurrency.onChargeRequest() # orderId:" + orderId + ", iapId:" + iapId + ", currencyAmount:" + currencyAmount + ", currencyType:" + currencyType + ", virtualCurrencyAmount:" + virtualCurrencyAmount + ", paymentType:" + paymentType);
        MessageDispatcher.DispatchHandler handler = MessageDispatcher.getPushHandler();
        PaymentEvent event = new PaymentEvent(TrackerStorage.currentSessionId, GTAccount.currentAccount, GTMission.currentMissionId, orderId, iapId, currencyAmount, currencyType, virtualCurrencyAmount, paymentType, 0);
        handler.send(Message.obtain(handler, 31, event));
        synchronized (GTVirtualCurrency.class)
        {
          // Stored after posting, so onChargeSuccess later reuses the same event object.
          pendingOrders.put(orderId, event);
        }
      }
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
  }

  public static void onChargeSuccess(String orderId)
  {
    try
    {
      if (!GTAgent.isInitialized())
      {
        if (GTAgent.logEnabled)
          Log.d("GTLog", "GTVirtualCurrency.onChargeSuccess() # GTAgent not init");
      }
      else
      {
        if (GTAgent.logEnabled)
          Log.d("GTLog", "GTVirtualCurrency.onChargeSuccess() # orderId:" + orderId);
        PaymentEvent event;
        synchronized (GTVirtualCurrency.class)
        {
          event = (PaymentEvent)pendingOrders.remove(orderId);
        }
        // A success with no matching request, such as a second success for the same id or one
        // after the process restarted, builds an event holding only the order id, with null or 0
        // in the other fields.
        if (event == null)
        {
          event = new PaymentEvent(TrackerStorage.currentSessionId, GTAccount.currentAccount, GTMission.currentMissionId, orderId, null, 0.0D, null, 0.0D, null, 1);
        }
        else
        {
          event.setStatus(1);
        }
        MessageDispatcher.DispatchHandler handler = MessageDispatcher.getPushHandler();
        handler.send(Message.obtain(handler, 32, event));
      }
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
  }

  /**
   * Posted with code 33 with the amount and reason, tagged with the current mission.
   */
  public static void onReward(double currencyAmount, String reason)
  {
    try
    {
      if (!GTAgent.isInitialized())
      {
        if (GTAgent.logEnabled)
          Log.d("GTLog", "GTVirtualCurrency.onReward() # GTAgent not init");
      }
      else
      {
        if (GTAgent.logEnabled)
          Log.d("GTLog", "GTVirtualCurrency.onReward() # currencyAmount:" + currencyAmount + ", reason:" + reason);
        CurrencyChangeEvent event = new CurrencyChangeEvent(TrackerStorage.currentSessionId, GTAccount.currentAccount, GTMission.currentMissionId, currencyAmount, reason);
        MessageDispatcher.DispatchHandler handler = MessageDispatcher.getPushHandler();
        handler.send(Message.obtain(handler, 33, event));
      }
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
  }
}
