/*
 * Reads the app's manifest meta-data on every call and returns typed settings with defaults.
 */
package com.testin.agent.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 应用在AndroidManifest.xml的meta-data里给出的设置。
 */
public final class SdkInfo {

	static Bundle getMetaData(Context context) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// An empty Bundle is returned when the app has no meta-data or cannot be found, so the
			// getters fall back to their defaults instead of failing.
			return metaData != null ? metaData : new Bundle();
		} catch (PackageManager.NameNotFoundException e) {
			return new Bundle();
		}
	}

	/**
	 * @return testin.report_mode：0 立即上报（默认），1 只缓存
	 */
	public static int getReportMode(Context context) {
		return getMetaData(context).getInt("testin.report_mode", 0);
	}

	/**
	 * @return testin.timeout：上报超时（毫秒），默认30000
	 */
	public static int getTimeout(Context context) {
		return getMetaData(context).getInt("testin.timeout", 30000);
	}
}
