/*
 * A worker thread turns crash details into a CrashInfo. Depending on the configured report mode,
 * it then submits the report through the owning CrashHandler or only caches it.
 */
package com.testin.agent.crash;

import com.testin.agent.data.CrashInfo;
import com.testin.agent.util.ReportUtil;
import com.testin.agent.util.SdkInfo;

class ReportThread extends Thread {
  private final int crashType;
  private final String title;
  private final String detail;
  final CrashHandler owner;
  
  ReportThread(CrashHandler owner, int crashType, String title, String detail) {
    super();
    this.owner = owner;
    this.crashType = crashType;
    this.title = title;
    this.detail = detail;
  }
  
  @Override
  public void run() {
    CrashInfo crashInfo = ReportUtil.createCrashInfo(owner.context, crashType, 10, "",
        title, detail);
    // mode 0 sends the report now, any other mode (1) only caches it
    switch (SdkInfo.getReportMode(owner.context)) {
    case 0:
      owner.submitReport(crashInfo);
      break;
    default:
      try {
        ReportUtil.saveToCache(owner.context, crashInfo);
      } catch (Exception e) {
        CrashHandler.reportException(e);
      }finally {
        // Set even when caching fails, so the caller polling in sendReport can stop waiting.
        owner.reported = true;
      }
      break;
    }
    // No Runnable was given to the constructor, so this call does nothing.
    super.run();
  }
}
