package com.lansaro.sdk.gcore.task;

public abstract interface CheckUpdateTask$UpdateTaskListener
{
  public abstract void onFinished(int code, String msg, int updateFlag, String version, String downLoadUrl);
}
