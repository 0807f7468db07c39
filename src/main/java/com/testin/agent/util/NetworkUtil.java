/*
 * Checks network state and builds report URLs from the testin.server meta-data value.
 */
package com.testin.agent.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil {

	// 上报服务器（meta-data testin.server），检查网络时读取
	private static String server;

	public static boolean isConnected(Context context) {
		// Caches the server address as a side effect, so getUrl only gives a real address after
		// this has run.
		server = SdkInfo.getMetaData(context).getString("testin.server");
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * @return 上报服务器（meta-data testin.server）上的地址
	 */
	public static String getUrl(String path) {
		// path is appended with no separator; before isConnected has run, the result starts with
		// "null".
		return server + path;
	}
}
