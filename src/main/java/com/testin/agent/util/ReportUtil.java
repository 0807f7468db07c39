/*
 * Builds CrashInfo records and turns them into the JSON that is sent or cached. buildData gives
 * the fields common to both kinds, and buildCrashData or buildExceptionData adds the kind-specific
 * pair. saveToCache picks between them by type and stores the result as a ReportParams in
 * ReportCache.
 */
package com.testin.agent.util;

import android.content.Context;
import android.os.Build;

import com.testin.agent.data.CrashInfo;
import com.testin.agent.data.ReportCache;
import com.testin.agent.model.ReportParams;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReportUtil {

	/**
	 * @param type
	 *            - 10 崩溃，11 异常
	 * @param title
	 *            - 崩溃时为堆栈，异常时为异常名
	 */
	public static CrashInfo createCrashInfo(Context context, int crashType, int type, String tag, String title,
			String detail) {
		// Mind the order: crashType comes first, then type; ExceptionReportThread passes its
		// exception type first and 11 second.
		CrashInfo info = new CrashInfo();
		info.setType(type);
		info.setCrashType(crashType);
		info.setTag(tag);
		info.setTitle(title);
		info.setDetail(detail);
		// The time comes from the last ExceptionUtil.recordTime call, not from now, so it is 0 if
		// no call was made.
		info.setTime(ExceptionUtil.getRecordedTime());
		info.setAppPackage(context.getPackageName());
		try {
			info.setAppVersion(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (Exception e) {
			// A failed version lookup leaves "" rather than failing the report.
			info.setAppVersion("");
		}
		info.setDevice(Build.MANUFACTURER + " " + Build.MODEL);
		info.setOsVersion(Build.VERSION.RELEASE);
		return info;
	}

	static JSONObject buildData(CrashInfo info) throws JSONException {
		return new JSONObject().put("pkg", info.getAppPackage()).put("ver", info.getAppVersion())
				.put("dev", info.getDevice()).put("os", info.getOsVersion()).put("time", info.getTime())
				.put("tag", info.getTag()).put("detail", info.getDetail());
	}

	public static JSONObject buildCrashData(CrashInfo info) {
		try {
			// Crash data uses the keys "ct" and "title", and exception data uses "et" and "name",
			// for the same two fields.
			return buildData(info).put("ct", info.getCrashType()).put("title", info.getTitle());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public static JSONObject buildExceptionData(CrashInfo info) {
		try {
			return buildData(info).put("et", info.getCrashType()).put("name", info.getTitle());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 把没能发出的报告存入缓存。
	 */
	public static void saveToCache(Context context, CrashInfo info) {
		ReportParams params = new ReportParams();
		// Only type 11 counts as an exception; every other type, 10 included, is queued as
		// "submit".
		params.setAction(info.getType() == 11 ? "exception" : "submit");
		params.setData(info.getType() == 11 ? buildExceptionData(info) : buildCrashData(info));
		new ReportCache(context).add(params);
	}
}
