/*
 * Background task without a dialog. It passes LansaRoCore's game and channel ids and the first two
 * execute parameters to GSLRmt.gameServerLogin, then reports the code and GSLRmt's message to the
 * listener.
 */
package com.lansaro.sdk.gcore.task;

import android.content.Context;

import com.lansaro.sdk.gcore.LansaRoCore;
import com.lansaro.sdk.gcore.rmt.GSLRmt;

public class GSLTask extends BaseTask
{
  public interface GameServerLoginTaskListener
  {
    void onFinished(int code, String msg);
  }

  final GSLRmt gslRmt;
  final GameServerLoginTaskListener mTaskListener;
  
  public GSLTask(Context context, GameServerLoginTaskListener listener)
  {
    super(context, false);
    this.mTaskListener = listener;
    gslRmt = new GSLRmt();
  }
  
  protected void onTaskFinished(String result)
  {
    if (this.mTaskListener != null)
    {
      int i = Integer.valueOf(result).intValue();
      this.mTaskListener.onFinished(i, gslRmt.getMsgBase());
    }
  }
  
  protected String performTask(String... params)
  {
    // Execute must be given at least two strings; otherwise the indexing here throws and BaseTask
    // turns the exception into -1.
    String first = params[0];
    String second = params[1];
    int i = -1;
    try
    {
      i = gslRmt.gameServerLogin(LansaRoCore.getInstance().getGameId(), LansaRoCore.getInstance().getChannelId(), first, second);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    return String.valueOf(i);
  }
}
