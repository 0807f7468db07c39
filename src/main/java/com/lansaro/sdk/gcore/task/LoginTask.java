/*
 * Logs a user in behind a progress dialog. execute takes the user name and password; performTask
 * forwards them, with LansaRoCore's game and channel ids and the optional extra map, to
 * LoginRmt.login. onTaskFinished reports the code, message, user name, numeric id, sign and reply
 * extras.
 */
package com.lansaro.sdk.gcore.task;

import android.content.Context;

import com.lansaro.sdk.gcore.LansaRoCore;
import com.lansaro.sdk.gcore.rmt.LoginRmt;

import java.util.Map;

public class LoginTask extends BaseTask
{
  public interface LoginTaskListener
  {
    void onFinished(int code, String msg, String userName, int userNumId, String sign, Map extra);
  }

  final LoginRmt loginRmt;
  final LoginTaskListener mTaskListener;
  /**
   * Written on the worker thread in performTask and read in onTaskFinished on the UI thread, after
   * AsyncTask hands over the result.
   */
  String userName;
  private final Map extra;
  
  public LoginTask(Context context, LoginTaskListener listener)
  {
    this(context, listener, null);
  }
  
  /**
   * extra may be null, in which case LoginReq.setExtra sends an empty map.
   */
  public LoginTask(Context context, LoginTaskListener listener, Map extra)
  {
    super(context, true);
    this.extra = extra;
    this.mTaskListener = listener;
    loginRmt = new LoginRmt();
  }
  
  protected void onTaskFinished(String result)
  {
    if (this.mTaskListener != null)
    {
      int i = Integer.valueOf(result).intValue();
      this.mTaskListener.onFinished(i, loginRmt.getMsgBase(), userName, loginRmt.getUserNumId(), loginRmt.getSign(), loginRmt.getExtra());
    }
  }
  
  protected String performTask(String... params)
  {
    publishProgress(new String[] { "登录中,请稍候..." });
    userName = params[0];
    String password = params[1];
    int i;
    try
    {
      i = loginRmt.login(userName, password, LansaRoCore.getInstance().getGameId(), LansaRoCore.getInstance().getChannelId(), extra);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      // An exception from login becomes -1, the same value as BaseTask's fallback.
      i = -1;
    }
    return String.valueOf(i);
  }
}
