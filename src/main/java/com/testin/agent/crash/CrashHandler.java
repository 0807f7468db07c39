/*
 * Reports uncaught exceptions to a remote crash endpoint, and caches a report locally when the
 * device is offline or the send fails. On an uncaught exception, sendReport starts a ReportThread
 * and polls every millisecond until the shared reported flag is set or that thread dies. The
 * thread either submits through submitReport or only caches the report. Only after that is the
 * exception passed on to the handler saved at construction. Errors raised while reporting are
 * posted to the same endpoint by reportException.
 */
package com.testin.agent.crash;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import com.testin.agent.data.CrashInfo;
import com.testin.agent.data.ReportCache;
import com.testin.agent.base.Logger;
import com.testin.agent.model.ReportParams;
import com.testin.agent.util.ExceptionUtil;
import com.testin.agent.util.NetworkUtil;
import com.testin.agent.util.ReportUtil;
import com.testin.agent.util.SdkInfo;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
  private static CrashHandler instance;
  /**
   * Captured when the instance is built, so it holds whatever default handler was set at that
   * moment; uncaughtException forwards to it after reporting.
   */
  private Thread.UncaughtExceptionHandler defaultHandler;
  Context context;
  /**
   * Written by the report thread and read by the polling loop in sendReport on another thread, so
   * it is volatile; once true, a later uncaught exception skips reporting entirely.
   */
  volatile boolean reported = false;
  boolean exceptionReported = false;
  
  private CrashHandler(Context context) {
    super();
    this.context = context;
    saveDefaultHandler();
  }
  
  /**
   * Lazily creates the single instance; the context passed on the first call is kept and later
   * contexts are ignored.
   */
  public static CrashHandler getInstance(Context context) {
    if (instance == null) {
      instance = new CrashHandler(context);
    }
    return instance;
  }
  
  private void saveDefaultHandler() {
    defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
  }
  
  /**
   * Sends the report together with any cached one; when offline or on failure
   * the report is cached instead.
   */
  void submitReport(CrashInfo crashInfo) {
    ReportParams reportParams = new ReportParams();
    ReportCache reportCache = new ReportCache(context);
    ReportParams cacheParams = reportCache.getCachedParams();
    // When offline the report is only cached, and reported is still set so the waiting caller can
    // continue.
    if (!NetworkUtil.isConnected(context)) {
      ReportUtil.saveToCache(context, crashInfo);
      Logger.info("TesetinCrashHandler", "Current network is disconnected or disabled");
      reported = true;
    } else {
      // Types other than 10 and 11 leave the params without an action or data.
      switch (crashInfo.getType()) {
      case 10:
        // crash report
        reportParams.setAction("submit");
        reportParams.setData(ReportUtil.buildCrashData(crashInfo));
        break;
      case 11:
        // exception report
        reportParams.setAction("exception");
        reportParams.setData(ReportUtil.buildExceptionData(crashInfo));
        break;
      default:
        break;
      }
      // The new report goes first in the array, followed by any previously cached report, so both
      // travel in one request.
      JSONArray jsonArr = new JSONArray();
      jsonArr.put(reportParams.toJson());
      if (cacheParams != null) {
        jsonArr.put(cacheParams.toJson());
      }
      try {
        ExceptionUtil.recordTime(null);
        String response = HttpReporter.post(NetworkUtil.getUrl("/cpi/crash"),
            jsonArr.toString(), "submore", SdkInfo.getTimeout(context));
        // An empty response counts as a failure; the return still passes through finally, so
        // reported is set.
        if (TextUtils.isEmpty(response)) {
          ReportUtil.saveToCache(context, crashInfo);
          return;
        }
        // An en value of 0 means accepted, and the cached report sent along is cleared; any other
        // value caches this report and marks the cached one as failed.
        switch (new JSONObject(response).getInt("en")) {
        case 0:
          if (cacheParams != null) {
            reportCache.onReportSuccess(-1);
          }
          break;
        default:
          ReportUtil.saveToCache(context, crashInfo);
          if (cacheParams != null) {
            reportCache.onReportFailure(-1);
          }
          break;
        }
      } catch (Exception e) {
        // A network or JSON error caches the report and posts the stack trace separately.
        ReportUtil.saveToCache(context, crashInfo);
        reportException(e);
      } finally {
        // Runs on every path of the online branch so that sendReport stops waiting.
        reported = true;
      }
    }
  }
  
  /**
   * Posts the stack trace under key et with tag sdkcatch; any failure is only logged, so callers
   * inside catch blocks never get a second exception.
   */
  public static void reportException(Exception e) {
    JSONObject jsonObject;
    try {
      jsonObject = new JSONObject();
      jsonObject.put("et", ExceptionUtil.getStackTrace(e));
      String params = jsonObject.toString();
      HttpReporter.post(NetworkUtil.getUrl("/cpi/crash"),
          params, "sdkcatch", 30000);
    } catch (Exception ex) {
      Logger.warn("TesetinCrashHandler", "Exception: " + ex.toString());
    }
  }
  
  /**
   * Starts the report thread and waits until it has reported or ended.
   */
  public void sendReport(final int crashType, final String title, final String content) {
    if (context == null) {
      reportException(new Exception("mContext is null"));
    } else {
      ExceptionUtil.recordTime(null);
      Thread reportThread = new ReportThread(this, crashType, title, content);
      reportThread.start();

      // Polls in 1 ms steps; also leaving when the thread has died covers a thread that ended
      // without setting reported.
      while(true){
        if(reported || !reportThread.isAlive()) break;
        try {
          Thread.sleep(1L);
        } catch (Exception e) {
          reportException(e);
        }
      }
    }
  }
  
  public void sendExceptionReport(final int exceptionType, final String exceptionName,
      final String exceptionDetail) {
    if (context == null) {
      return;
    }
    // Unlike sendReport, this starts its thread and returns without waiting.
    if (exceptionReported) {
      Logger.warn("TesetinCrashHandler", "Exception info is reported");
    } else {
      ExceptionUtil.recordTime(null);
      new ExceptionReportThread(this, exceptionType, exceptionName, exceptionDetail).start();
    }
  }
  
  @Override
  public void uncaughtException(Thread thread, Throwable ex) {
    // A crash after a report has already been made ends the process at once, with no second report
    // and no call to the saved handler.
    if (reported) {
      Logger.warn("TesetinCrashHandler", "Crash info is reported");
      android.os.Process.killProcess(android.os.Process.myPid());
    } else {
      String crashName = ExceptionUtil.getStackTrace(ex);
      // Uses type 0 with the full stack trace as the title; the call blocks until reporting
      // finishes, so the saved handler runs only afterwards.
      sendReport(0, crashName, "");
      defaultHandler.uncaughtException(thread, ex);
    }
  }
}
