/*
 * Sends error, debug and info messages to the Android log, each under the same fixed tag.
 */
package com.lansaro.sdk.util;

import android.util.Log;

public class LogUtil {

	private static final String SDK_LOG = "FTGSDK";

	public static final boolean LOG_ENABLE = true;

	public static void e(String log) {
		Log.e(SDK_LOG, log);
	}

	public static void d(String log) {
		Log.d(SDK_LOG, log);
	}

	public static void i(String log) {
		Log.i(SDK_LOG, log);
	}

}
