/*
 * Posts a byte body to a URL over HttpURLConnection and copies a 200 response into the caller's
 * stream, after checking the active network through a ConnectivityManager kept in a static field.
 * initConnectivityOnce must run first; until it has, httpPost always throws.
 */
package com.lansaro.sdk.gcore.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

public final class NetworkHelper {

	private static final int TIMEOUT = 15000;

	private static ConnectivityManager connectivity;

	public static void initConnectivityOnce(Context context) {
		// Only the first call finds the field null and does any work; later calls keep that first
		// manager, taken from the application context.
		if (connectivity == null) {
			connectivity = (ConnectivityManager) context.getApplicationContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
	}

	/**
	 * 以POST方式发送body，响应内容写入out。
	 * 
	 * @return HTTP状态码
	 */
	public static int httpPost(String url, Map header, byte[] body, OutputStream out) throws IOException {
		NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			throw new IOException("network is not available");
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// The 15000 ms limit applies separately to connecting and to each read.
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// header must not be null, nor may any key or value in it, since each entry is
			// iterated and converted with toString.
			for (Iterator it = header.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				conn.setRequestProperty(entry.getKey().toString(), entry.getValue().toString());
			}
			OutputStream os = conn.getOutputStream();
			os.write(body);
			os.close();
			int code = conn.getResponseCode();
			// For any other status, out is left untouched and only the code is returned;
			// IOExceptions propagate, and disconnect runs in finally either way.
			if (code == HttpURLConnection.HTTP_OK) {
				InputStream is = conn.getInputStream();
				byte[] buf = new byte[4096];
				for (int n; (n = is.read(buf)) != -1;) {
					out.write(buf, 0, n);
				}
				is.close();
			}
			return code;
		} finally {
			conn.disconnect();
		}
	}
}
