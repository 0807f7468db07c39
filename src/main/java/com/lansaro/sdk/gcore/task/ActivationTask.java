package com.lansaro.sdk.gcore.task;

import android.content.Context;

import com.lansaro.sdk.gcore.LansaRoCore;
import com.lansaro.sdk.gcore.rmt.ActivationRmt;

public class ActivationTask extends BaseTask
{
  final ActivationTask$ActivationTaskListener mTaskListener;
  final ActivationRmt ba;
  
  public ActivationTask(Context context, ActivationTask$ActivationTaskListener listener)
  {
    super(context, false);
    this.mTaskListener = listener;
    ba = new ActivationRmt();
  }
  
  protected void onTaskFinished(String result)
  {
    if (this.mTaskListener != null)
    {
      int i = Integer.valueOf(result).intValue();
      this.mTaskListener.onFinished(i, ba.getMsgBase());
    }
  }
  
  protected String performTask(String... params)
  {
    int i = -1;
    try
    {
      i = ba.activate(LansaRoCore.getInstance().getGameId(), LansaRoCore.getInstance().getChannelId());
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    return String.valueOf(i);
  }
}
