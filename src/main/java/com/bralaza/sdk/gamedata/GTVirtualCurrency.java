package com.bralaza.sdk.gamedata;

import android.os.Message;
import android.util.Log;

import java.util.HashMap;

public final class GTVirtualCurrency
{
  /**
   * Charge requests awaiting success, keyed by order id. put and remove lock on the class.
   */
  private static HashMap pendingOrders = new HashMap();

  /**
   * An order id already pending is dropped. A new request is sent with status 0, and its event is
   * kept so onChargeSuccess can resend it with status 1.
   */
  public static void onChargeRequest(String paramString1, String paramString2, double paramDouble1, String paramString3, double paramDouble2, String paramString4)
  {
    try
    {
      if (!GTAgent.isInitialized())
      {
        if (GTAgent.logEnabled)
          Log.d("GTLog", "GTVirtualCurrency.onChargeRequest() # GTAgent not init");
      }
      else if (pendingOrders.containsKey(paramString1))
      {
        if (GTAgent.logEnabled)
          Log.d("GTLog", "GTVirtualCurrency.onChargeRequest() # orderId is exist");
      }
      else
      {
        if (GTAgent.logEnabled)
          Log.d("GTLog", "GTVirtualCurrency.onChargeRequest() # orderId:" + paramString1 + ", iapId:" + paramString2 + ", currencyAmount:" + paramDouble1 + ", currencyType:" + paramString3 + ", virtualCurrencyAmount:" + paramDouble2 + ", paymentType:" + paramString4);
        MessageDispatcher.DispatchHandler localDispatchHandler = MessageDispatcher.getPushHandler();
        PaymentEvent localPaymentEvent = new PaymentEvent(TrackerStorage.currentSessionId, GTAccount.currentAccount, GTMission.currentMissionId, paramString1, paramString2, paramDouble1, paramString3, paramDouble2, paramString4, 0);
        localDispatchHandler.send(Message.obtain(localDispatchHandler, 31, localPaymentEvent));
        synchronized (GTVirtualCurrency.class)
        {
          // Removed only by onChargeSuccess for the same order id.
          pendingOrders.put(paramString1, localPaymentEvent);
        }
      }
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
  }

  /**
   * Takes the pending request out of the map. For an unknown id, or one lost because the map lives
   * only in memory, it sends a success event carrying just the order id.
   */
  public static void onChargeSuccess(String paramString)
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
          Log.d("GTLog", "GTVirtualCurrency.onChargeSuccess() # orderId:" + paramString);
        PaymentEvent localPaymentEvent1;
        synchronized (GTVirtualCurrency.class)
        {
          localPaymentEvent1 = (PaymentEvent)pendingOrders.remove(paramString);
        }
        // Amounts and ids other than the order id are null or 0 in this event.
        if (localPaymentEvent1 == null)
        {
          localPaymentEvent1 = new PaymentEvent(TrackerStorage.currentSessionId, GTAccount.currentAccount, GTMission.currentMissionId, paramString, null, 0.0D, null, 0.0D, null, 1);
        }
        else
        {
          localPaymentEvent1.setStatus(1);
        }
        MessageDispatcher.DispatchHandler localDispatchHandler = MessageDispatcher.getPushHandler();
        localDispatchHandler.send(Message.obtain(localDispatchHandler, 32, localPaymentEvent1));
      }
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
  }

  /**
   * Amount and reason are passed through as given, with the mission in progress attached.
   */
  public static void onReward(double paramDouble, String paramString)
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
          Log.d("GTLog", "GTVirtualCurrency.onReward() # currencyAmount:" + paramDouble + ", reason:" + paramString);
        CurrencyChangeEvent localCurrencyChangeEvent = new CurrencyChangeEvent(TrackerStorage.currentSessionId, GTAccount.currentAccount, GTMission.currentMissionId, paramDouble, paramString);
        MessageDispatcher.DispatchHandler localDispatchHandler = MessageDispatcher.getPushHandler();
        localDispatchHandler.send(Message.obtain(localDispatchHandler, 33, localCurrencyChangeEvent));
      }
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
  }
}
