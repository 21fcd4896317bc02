/*
 * A process-wide singleton keeping two registries: framework event listeners, and broadcast
 * receivers keyed to lists of action names. notifyFramworkEvent matches an event against each
 * listener's getEvents and posts a DispatchTask to a background HandlerThread, so listeners are
 * called asynchronously on that thread. dispatcherBroadcastReceiver instead calls each matching
 * receiver's onReceive directly on the caller's thread. The handler thread is started once, in the
 * private constructor reached through getInstance.
 */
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

public class DynamicAgentImpl
  implements DynamicServiceAgent
{
  private static DynamicAgentImpl instance;
  /**
   * volatile because onLooperPrepared writes it on the handler thread while other threads read it
   * in notifyFramworkEvent.
   */
  protected volatile Handler agentHandler;
  protected HandlerThread agentHandlerThread;
  /**
   * Kept free of duplicates by addFramworkEventListener, using equals.
   */
  private List<DynamicFramworkListener> listeners = new ArrayList<DynamicFramworkListener>();
  /**
   * Each bean holds the same receiver as its key plus the actions it listens for.
   */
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

  /**
   * synchronized so that concurrent first calls create only one instance and one handler thread.
   */
  public static synchronized DynamicAgentImpl getInstance()
  {
    if (instance == null)
      instance = new DynamicAgentImpl();
    return instance;
  }

  public void addFramworkEventListener(DynamicFramworkListener listener)
  {
    if (!this.listeners.contains(listener))
      this.listeners.add(listener);
  }

  public void dispatcherBroadcastReceiver(String action, Context context, Intent intent)
  {
    Iterator<BroadcastReceiver> receivers = this.receiverBeans.keySet().iterator();
    while (receivers.hasNext())
    {
        BroadcastReceiver receiver = receivers.next();
        BroacastListentBean bean = this.receiverBeans.get(receiver);
        String[] actions = bean.getActions();
        // A receiver registered with an explicit null array is skipped; an empty varargs array
        // simply matches nothing.
        if (actions == null)
            continue;
        for (String listened : actions)
        {
            if (listened.equals(action))
            {
              bean.getBroadcastReceiver().onReceive(context, intent);
              // Stops after the first match, so a receiver that lists the same action twice is
              // still called only once.
              break;
            }
        }
        
    }
  }

  public void notifyFramworkEvent(DynamicFramworkListener.FramworkEvent event, Object info)
  {
    Iterator<DynamicFramworkListener> iterator = this.listeners.iterator();
    while (iterator.hasNext())
    {
      DynamicFramworkListener listener = iterator.next();
      DynamicFramworkListener.FramworkEvent[] events = listener.getEvents();
      if (events == null)
          continue;
      for (DynamicFramworkListener.FramworkEvent listened : events)
      {
        // There is no break, so a listener whose getEvents lists the same event twice, such as {A,
        // A}, gets two DispatchTasks for one event A.
        if (listened == event)
          this.agentHandler.post(new DispatchTask(this, listener, event, info));
      }
      
    }
  }

  public void registerBroacastReceiver(BroadcastReceiver receiver, String... actionGroup)
  {
    // Registering an already known receiver again keeps its original actions; remove it first to
    // change them.
    if (!this.receiverBeans.containsKey(receiver))
    {
      BroacastListentBean bean = new BroacastListentBean();
      bean.setActions(actionGroup);
      bean.setBroadcastReceiver(receiver);
      this.receiverBeans.put(receiver, bean);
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

  public void removeBroacastReceiver(BroadcastReceiver receiver)
  {
    this.receiverBeans.remove(receiver);
  }

  public void removeFramworkEventListener(DynamicFramworkListener listener)
  {
    this.listeners.remove(listener);
  }

  /**
   * onLooperPrepared runs on the new thread before its loop starts and installs another Handler on
   * the same looper, so either handler feeds the same queue.
   */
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
      agentImpl.agentHandler = new Handler(agentImpl.agentHandlerThread.getLooper());
    }
  }
}
