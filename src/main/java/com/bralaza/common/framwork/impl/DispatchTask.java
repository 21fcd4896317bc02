package com.bralaza.common.framwork.impl;

import com.bralaza.common.framwork.inter.DynamicFramworkListener;

/**
 * Runnable posted to the agent handler. run() calls the listener on that thread with the event and
 * data captured when the task was posted.
 */
final class DispatchTask
  implements Runnable
{
  private final Object data;
  private final DynamicFramworkListener.FramworkEvent event;
  private final DynamicFramworkListener listener;

  DispatchTask(DynamicAgentImpl paramDynamicAgentImpl, DynamicFramworkListener paramDynamicFramworkListener, DynamicFramworkListener.FramworkEvent paramFramworkEvent, Object paramObject)
  {
    this.listener = paramDynamicFramworkListener;
    this.event = paramFramworkEvent;
    this.data = paramObject;
  }

  @Override
  public final void run()
  {
    this.listener.onReceive(this.event, this.data);
  }
}
