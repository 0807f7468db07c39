/*
 * Sends one JSON report body by HTTP POST and returns the server's reply text.
 */
package com.testin.agent.crash;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

class HttpReporter {

	/**
	 * 以POST发送报告。
	 * 
	 * @param op
	 *            - 上报方式（submore、sdkcatch）
	 * @return 服务器的应答，失败时为null
	 */
	static String post(String url, String body, String op, int timeout) throws IOException {
		// op is URL-encoded and appended after "?", so url must not already contain a query
		// string.
		HttpURLConnection conn = (HttpURLConnection) new URL(url + "?op=" + URLEncoder.encode(op, "UTF-8"))
				.openConnection();
		try {
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream os = conn.getOutputStream();
			os.write(body.getBytes("UTF-8"));
			os.close();
			// A non-200 status gives null, while network errors are thrown as IOException, so
			// callers see two kinds of failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = is.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			is.close();
			// The whole reply is buffered in memory and decoded as UTF-8; the connection is closed
			// in finally.
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
