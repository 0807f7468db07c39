/*
 * Keeps unsent reports as one JSON array string in private SharedPreferences. add appends under a
 * lock, and getCachedParams wraps the whole array as a single report with action cache. After a
 * send, onReportSuccess drops only the leading count entries, so reports added in the meantime
 * survive.
 */
package com.testin.agent.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.testin.agent.base.Logger;
import com.testin.agent.model.ReportParams;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 没能发出的报告，保存在SharedPreferences里，随下一份报告一起发出。
 */
public class ReportCache {
	private static final String PREFS = "testin_report_cache";
	private static final String KEY = "reports";

	private final SharedPreferences prefs;

	public ReportCache(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	JSONArray getReports() {
		try {
			// A missing key reads as an empty array, and stored text that does not parse is also
			// treated as empty, so the next commit overwrites it.
			return new JSONArray(prefs.getString(KEY, "[]"));
		} catch (JSONException e) {
			return new JSONArray();
		}
	}

	public void add(ReportParams params) {
		synchronized (prefs) {
			prefs.edit().putString(KEY, getReports().put(params.toJson()).toString()).commit();
		}
	}

	/**
	 * @return 缓存的报告（动作cache），没有时为null
	 */
	public ReportParams getCachedParams() {
		JSONArray reports = getReports();
		if (reports.length() == 0) {
			return null;
		}
		ReportParams params = new ReportParams();
		params.setAction("cache");
		params.setData(reports);
		return params;
	}

	/**
	 * 缓存的报告已发出：丢弃前count份，-1为全部。
	 */
	public void onReportSuccess(int count) {
		synchronized (prefs) {
			JSONArray reports = getReports();
			JSONArray rest = new JSONArray();
			// Example: with five stored, count 3 keeps entries 3 and 4. Count -1 starts at the
			// length, so nothing is kept.
			for (int i = count < 0 ? reports.length() : count; i < reports.length(); i++) {
				rest.put(reports.opt(i));
			}
			prefs.edit().putString(KEY, rest.toString()).commit();
		}
	}

	/**
	 * 缓存的报告没能发出：留到下次。
	 */
	public void onReportFailure(int count) {
		Logger.info("TestinReportCache", "keep " + getReports().length() + " cached report(s) for the next time");
	}
}
