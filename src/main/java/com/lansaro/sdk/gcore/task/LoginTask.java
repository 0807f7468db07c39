package com.lansaro.sdk.gcore.task;

import android.content.Context;

import com.lansaro.sdk.gcore.LansaRoCore;
import com.lansaro.sdk.gcore.rmt.LoginRmt;

import java.util.Map;

public class LoginTask extends BaseTask
{
  public abstract interface LoginTaskListener
  {
    public abstract void onFinished(int code, String msg, String userName, int userNumId, String sign, Map extra);
  }

  final LoginRmt bwlogin;
  final LoginTaskListener mTaskListener;
  String userName;
  private final Map extra;
  
  public LoginTask(Context context, LoginTaskListener listener)
  {
    this(context, listener, null);
  }
  
  public LoginTask(Context context, LoginTaskListener listener, Map extra)
  {
    super(context, true);
    this.extra = extra;
    this.mTaskListener = listener;
    bwlogin = new LoginRmt();
  }
  
  protected void onTaskFinished(String result)
  {
    if (this.mTaskListener != null)
    {
      int i = Integer.valueOf(result).intValue();
      this.mTaskListener.onFinished(i, bwlogin.getMsgBase(), userName, bwlogin.getUserNumId(), bwlogin.getSign(), bwlogin.getExtra());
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
      i = bwlogin.login(userName, password, LansaRoCore.getInstance().getGameId(), LansaRoCore.getInstance().getChannelId(), extra);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      i = -1;
    }
    return String.valueOf(i);
  }
}
