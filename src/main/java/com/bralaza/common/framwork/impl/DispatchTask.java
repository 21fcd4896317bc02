/*
 * A Runnable that hands one event and its data to one listener. DynamicAgentImpl posts it to its
 * handler thread, so onReceive runs there rather than on the thread that raised the event.
 */
package com.bralaza.common.framwork.impl;

import com.bralaza.common.framwork.inter.DynamicFramworkListener;

final class DispatchTask
  implements Runnable
{
  private final Object data;
  private final DynamicFramworkListener.FramworkEvent event;
  private final DynamicFramworkListener listener;

  DispatchTask(DynamicAgentImpl agent, DynamicFramworkListener listener, DynamicFramworkListener.FramworkEvent event, Object data)
  {
    this.listener = listener;
    this.event = event;
    this.data = data;
  }

  @Override
  public final void run()
  {
    this.listener.onReceive(this.event, this.data);
  }
}
