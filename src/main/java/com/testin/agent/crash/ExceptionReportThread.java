/*
 * Background thread that turns one caught exception into a type-11 report and either sends it
 * through the owning CrashHandler or caches it, depending on the testin.report_mode setting.
 */
package com.testin.agent.crash;

import com.testin.agent.data.CrashInfo;
import com.testin.agent.util.ReportUtil;
import com.testin.agent.util.SdkInfo;

class ExceptionReportThread extends Thread {
  private final int exceptionType;
  private final String name;
  private final String detail;
  final CrashHandler owner;
  
  ExceptionReportThread(CrashHandler owner, int exceptionType, String name, String detail) {
    super();
    this.owner = owner;
    this.exceptionType = exceptionType;
    this.name = name;
    this.detail = detail;
  }
  
  @Override
  public void run() {
    CrashInfo crashInfo = ReportUtil.createCrashInfo(owner.context, exceptionType, 11, "",
        name, detail);
    // mode 0 sends the report now, mode 1 only caches it
    try {
      // Any value other than 0 caches, not only 1.
      if (SdkInfo.getReportMode(owner.context) == 0) {
        owner.submitReport(crashInfo);
      } else {
        ReportUtil.saveToCache(owner.context, crashInfo);
      }
    } catch (Exception e) {
      CrashHandler.reportException(e);
    } finally {
      // Set even when sending or caching failed, so it marks that the attempt ended, not that it
      // succeeded.
      owner.exceptionReported = true;
    }
  }
}
