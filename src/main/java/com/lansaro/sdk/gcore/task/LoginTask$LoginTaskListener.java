package com.lansaro.sdk.gcore.task;

import java.util.Map;

public abstract interface LoginTask$LoginTaskListener
{
  public abstract void onFinished(int code, String msg, String userName, int userNumId, String sign, Map extra);
}
