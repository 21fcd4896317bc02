package com.bralaza.common.framwork.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import com.bralaza.common.framwork.base.BroacastListentBean;
import com.bralaza.common.framwork.inter.DynamicFramworkListener;
import com.bralaza.common.framwork.inter.DynamicServiceAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton. The listener list and the receiver map have no locking, so callers on
 * different threads must coordinate registration and dispatch themselves.
 */
public class DynamicAgentImpl
  implements DynamicServiceAgent
{
  private static DynamicAgentImpl instance;
  protected volatile Handler agentHandler;
  protected HandlerThread agentHandlerThread;
  private List<DynamicFramworkListener> listeners = new ArrayList<DynamicFramworkListener>();
  private Map<BroadcastReceiver, BroacastListentBean> receiverBeans = new HashMap<BroadcastReceiver, BroacastListentBean>();

  private DynamicAgentImpl()
  {
    if (this.agentHandlerThread == null)
    {
      // getLooper waits until the new thread's looper is ready, so agentHandler is set before the
      // first event is notified; onLooperPrepared sets one on the same looper too.
      this.agentHandlerThread = new AgentHandlerThread();
      this.agentHandlerThread.start();
      this.agentHandler = new Handler(this.agentHandlerThread.getLooper());
    }
  }

  public static synchronized DynamicAgentImpl getInstance()
  {
    if (instance == null)
      instance = new DynamicAgentImpl();
    return instance;
  }

  public void addFramworkEventListener(DynamicFramworkListener paramDynamicFramworkListener)
  {
    // Adding a listener that is already present does nothing, as judged by equals.
    if (!this.listeners.contains(paramDynamicFramworkListener))
      this.listeners.add(paramDynamicFramworkListener);
  }

  /**
   * Receivers run synchronously on the caller's thread. Each matching receiver is called once even
   * if the action is listed twice. Receivers with a null action array are skipped.
   */
  public void dispatcherBroadcastReceiver(String paramString, Context paramContext, Intent paramIntent)
  {
    Iterator<BroadcastReceiver> localIterator1 = this.receiverBeans.keySet().iterator();
    while (localIterator1.hasNext())
    {
        BroadcastReceiver localBroadcastReceiver = localIterator1.next();
        BroacastListentBean localBroacastListentBean = this.receiverBeans.get(localBroadcastReceiver);
        String[] arrayOfString = localBroacastListentBean.getActions();
        if (arrayOfString == null)
            continue;
        for (String str : arrayOfString)
        {
            if (str.equals(paramString))
            {
              localBroacastListentBean.getBroadcastReceiver().onReceive(paramContext, paramIntent);
              break;
            }
        }
        
    }
  }

  /**
   * Matching listeners run on the agent thread in the order their tasks are posted. A listener
   * that lists the same event twice gets two deliveries. A null event array is skipped.
   */
  public void notifyFramworkEvent(DynamicFramworkListener.FramworkEvent paramFramworkEvent, Object paramObject)
  {
    Iterator<DynamicFramworkListener> localIterator1 = this.listeners.iterator();
    while (localIterator1.hasNext())
    {
      DynamicFramworkListener localDynamicFramworkListener = localIterator1.next();
      DynamicFramworkListener.FramworkEvent[] arrayOfFramworkEvent = localDynamicFramworkListener.getEvents();
      if (arrayOfFramworkEvent == null)
          continue;
      for (DynamicFramworkListener.FramworkEvent localFramworkEvent1 : arrayOfFramworkEvent)
      {
        if (localFramworkEvent1 == paramFramworkEvent)
          this.agentHandler.post(new DispatchTask(this, localDynamicFramworkListener, paramFramworkEvent, paramObject));
      }
      
    }
  }

  public void registerBroacastReceiver(BroadcastReceiver paramBroadcastReceiver, String... paramArrayOfString)
  {
    // Registering the same receiver again keeps its original actions and ignores the new ones.
    if (!this.receiverBeans.containsKey(paramBroadcastReceiver))
    {
      BroacastListentBean localBroacastListentBean = new BroacastListentBean();
      localBroacastListentBean.setActions(paramArrayOfString);
      localBroacastListentBean.setBroadcastReceiver(paramBroadcastReceiver);
      this.receiverBeans.put(paramBroadcastReceiver, localBroacastListentBean);
    }
  }

  public void removeAllBroacastReceiver()
  {
    this.receiverBeans.clear();
  }

  public void removeAllFramworkListener()
  {
    this.listeners.clear();
  }

  public void removeBroacastReceiver(BroadcastReceiver paramBroadcastReceiver)
  {
    this.receiverBeans.remove(paramBroadcastReceiver);
  }

  public void removeFramworkEventListener(DynamicFramworkListener paramDynamicFramworkListener)
  {
    this.listeners.remove(paramDynamicFramworkListener);
  }

  final class AgentHandlerThread extends HandlerThread
  {
	private DynamicAgentImpl agentImpl;

    public AgentHandlerThread()
    {
      super("DynamicHandlerThread");
      agentImpl = DynamicAgentImpl.this;
    }

    @Override
    protected final void onLooperPrepared()
    {
      // Runs on the agent thread before its loop starts, which binds the handler to that thread's
      // looper.
      agentImpl.agentHandler = new Handler(agentImpl.agentHandlerThread.getLooper());
    }
  }
}
