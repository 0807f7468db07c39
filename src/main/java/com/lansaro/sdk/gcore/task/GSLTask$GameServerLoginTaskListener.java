package com.lansaro.sdk.gcore.task;

public abstract interface GSLTask$GameServerLoginTaskListener
{
  public abstract void onFinished(int code, String msg);
}
