/*
 * Keeps the time stamp for the next report and turns a Throwable into text.
 */
package com.testin.agent.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class ExceptionUtil {

	/**
	 * Shared by all reports; stays 0 until recordTime is called, and each call replaces it.
	 */
	private static long time;

	/**
	 * 记下报告的时间，null为现在。
	 */
	public static void recordTime(Long when) {
		time = when != null ? when : System.currentTimeMillis();
	}

	static long getRecordedTime() {
		return time;
	}

	public static String getStackTrace(Throwable t) {
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}
}
