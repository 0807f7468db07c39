/*
 * Base for the SDK's background tasks, built on a raw AsyncTask. The untyped doInBackground,
 * onPostExecute and onProgressUpdate bridge to String overloads, which call performTask on the
 * worker thread and onTaskFinished on the UI thread. With ui true, a non-cancelable spinner dialog
 * is shown before the work and dismissed after it finishes or is cancelled. Results travel as
 * strings, and "-1" stands for an exception caught here.
 */
package com.lansaro.sdk.gcore.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

public abstract class BaseTask extends AsyncTask
{
  protected Context mContext;
  protected ProgressDialog mProgressDialog;
  protected boolean mUi;
  
  public BaseTask(Context context, boolean ui)
  {
    this.mContext = context;
    this.mUi = ui;
    // The dialog exists only when ui is true, and every later use checks mUi first.
    if (this.mUi)
    {
      mProgressDialog = new ProgressDialog(context);
      mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      mProgressDialog.setCancelable(false);
    }
  }
  
  protected Object doInBackground(Object... params)
  {
    // Copies the Object varargs into a String[] so the String overload is chosen; a non-String
    // argument makes Arrays.copyOf throw ArrayStoreException.
    return doInBackground(java.util.Arrays.copyOf(params, params.length, String[].class));
  }
  
  protected String doInBackground(String... params)
  {
    try
    {
      return performTask(params);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    // Reached only when performTask throws; subclasses parse this value with Integer.valueOf.
    return String.valueOf(-1);
  }
  
  protected void onCancelled()
  {
    super.onCancelled();
    if (this.mUi) {
      mProgressDialog.dismiss();
    }
  }
  
  protected void onPostExecute(Object result)
  {
    onPostExecute((String)result);
  }
  
  protected void onPostExecute(String result)
  {
    super.onPostExecute(result);
    try
    {
      // Runs before the dialog is dismissed; an exception from a listener is caught, so the
      // dismiss still happens.
      onTaskFinished(result);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    if (this.mUi) {
      mProgressDialog.dismiss();
    }
  }
  
  protected void onPreExecute()
  {
    super.onPreExecute();
    if (this.mUi)
    {
      mProgressDialog.setMessage("请稍候");
      mProgressDialog.show();
    }
  }
  
  protected void onProgressUpdate(Object... values)
  {
    // The cast works because the subclasses call publishProgress with a String[], which arrives
    // here as that same array.
    onProgressUpdate((String[])values);
  }
  
  protected void onProgressUpdate(String... values)
  {
    super.onProgressUpdate(values);
    if ((this.mUi) && (values != null) && (values.length > 0)) {
      mProgressDialog.setMessage(values[0]);
    }
  }
  
  protected void onTaskFinished(String result) {}
  
  protected abstract String performTask(String... params);
}
