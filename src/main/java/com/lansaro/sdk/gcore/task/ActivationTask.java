/*
 * Runs activation in the background without a progress dialog. performTask calls
 * ActivationRmt.activate with the game and channel ids from LansaRoCore and returns the code as a
 * string; onTaskFinished parses it back and passes it, with the message stored on the remote
 * object, to the listener.
 */
package com.lansaro.sdk.gcore.task;

import android.content.Context;

import com.lansaro.sdk.gcore.LansaRoCore;
import com.lansaro.sdk.gcore.rmt.ActivationRmt;

public class ActivationTask extends BaseTask
{
  public interface ActivationTaskListener
  {
    void onFinished(int code, String msg);
  }

  final ActivationTaskListener mTaskListener;
  final ActivationRmt activationRmt;
  
  public ActivationTask(Context context, ActivationTaskListener listener)
  {
    super(context, false);
    this.mTaskListener = listener;
    activationRmt = new ActivationRmt();
  }
  
  protected void onTaskFinished(String result)
  {
    if (this.mTaskListener != null)
    {
      int i = Integer.valueOf(result).intValue();
      this.mTaskListener.onFinished(i, activationRmt.getMsgBase());
    }
  }
  
  protected String performTask(String... params)
  {
    // Stays -1 if activate throws, so the listener then gets -1 and whatever message the remote
    // object last held.
    int i = -1;
    try
    {
      i = activationRmt.activate(LansaRoCore.getInstance().getGameId(), LansaRoCore.getInstance().getChannelId());
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    return String.valueOf(i);
  }
}
