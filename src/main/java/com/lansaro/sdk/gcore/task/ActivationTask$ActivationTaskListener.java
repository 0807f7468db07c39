package com.lansaro.sdk.gcore.task;

public abstract interface ActivationTask$ActivationTaskListener
{
  public abstract void onFinished(int code, String msg);
}
