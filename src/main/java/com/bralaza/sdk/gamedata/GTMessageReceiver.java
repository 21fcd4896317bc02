/*
 * Turns network connectivity broadcasts into a delayed upload request. When a connection is up or
 * coming up, it schedules a message that posts MessageDispatcher.UPLOAD to the push handler 6
 * seconds later.
 */
package com.bralaza.sdk.gamedata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public final class GTMessageReceiver extends BroadcastReceiver
{
  private static ReportHandler reportHandler = new ReportHandler();
  /**
   * The last scheduled report, kept so that a newer change can cancel it if it has not run yet.
   */
  private static Message pendingMessage;

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
    {
      NetworkInfo info = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
      if ((info != null) && (info.isConnectedOrConnecting()))
      {
        // Collapse bursts of connectivity changes into one delayed report
        if ((pendingMessage != null) && (0L < pendingMessage.getWhen() - SystemClock.uptimeMillis()))
          reportHandler.removeMessages(0);
        // Only a pending message still in the future is removed, so changes at 0 s and 2 s leave a
        // single upload at 8 s.
        pendingMessage = reportHandler.obtainMessage(0, null);
        reportHandler.sendMessageDelayed(pendingMessage, 6000L);
      }
    }
  }

  static final class ReportHandler extends Handler
  {
    @Override
    public final void handleMessage(Message msg)
    {
      super.handleMessage(msg);
      MessageDispatcher.DispatchHandler handler = MessageDispatcher.getPushHandler();
      handler.send(Message.obtain(handler, MessageDispatcher.UPLOAD, null));
    }
  }
}
