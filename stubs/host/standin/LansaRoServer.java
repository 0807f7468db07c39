package standin;

import com.lansaro.sdk.gcore.rmt.BaseRmt;
import com.lansaro.sdk.gcore.util.Codec;
import com.lansaro.sdk.model.JSEncoding;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

/**
 * Stand-in for the LansaRo game platform's server (login, version update, activation, its web pages and the
 * payment page's order call). It speaks BaseRmt's protocol: POST body = base64(AES(JSON)), answered the same way.
 * Accounts and versions come from stubs/lansaro-server.properties. Listens on 127.0.0.1 only.
 */
public class LansaRoServer {

	public final Properties data = new Properties();
	private final Map<String, String> tokens = new HashMap<>();
	private final HttpServer http;
	private int orders = 0;

	public LansaRoServer() throws Exception {
		try (InputStream in = new FileInputStream("stubs/lansaro-server.properties")) {
			data.load(new InputStreamReader(in, "UTF-8"));
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/mpserver/", this::handle);
		http.start();
		BaseRmt.HOST_TEST = "http://127.0.0.1:" + http.getAddress().getPort() + "/mpserver";
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath().substring("/mpserver".length());
			Map<String, String> q = query(ex.getRequestURI());
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = "text/html; charset=utf-8";
			byte[] out;
			if (path.startsWith("/json_")) {
				byte[] raw = Codec.base64Decode(body, 0, body.length);
				JSONObject req = new JSONObject(new String(Codec.aesDecrypt(raw, 0, raw.length), "UTF-8"));
				byte[] rsp = answer(path, req).toString().getBytes("UTF-8");
				rsp = Codec.aesEncrypt(rsp, 0, rsp.length);
				out = Codec.base64Encode(rsp, 0, rsp.length);
				type = "application/octet-stream";
			} else if (path.equals("/order.do")) {
				out = order(q).toString().getBytes("UTF-8");
				type = "application/json";
			} else {
				out = page(path, q);
			}
			if (out == null) {
				ex.sendResponseHeaders(404, -1);
			} else {
				ex.getResponseHeaders().set("Content-Type", type);
				ex.sendResponseHeaders(200, out.length);
				ex.getResponseBody().write(out);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	JSONObject answer(String path, JSONObject req) throws Exception {
		JSONObject rsp = new JSONObject();
		switch (path) {
		case "/json_login.do": {
			String user = req.optString("userId");
			String account = data.getProperty("user." + user);
			rsp.put("userNumId", 0);
			if (account == null) {
				rsp.put("code", 10021).put("msg", "用户不存在");
			} else if (!account.split(",")[0].equals(req.optString("password"))) {
				rsp.put("code", 10022).put("msg", "密码错误");
			} else {
				String numId = account.split(",")[1];
				String sign = md5(user + "|" + numId + "|" + req.optString("gameId") + "|" + req.optString("imei"));
				tokens.put(numId, sign);
				rsp.put("code", 10023).put("msg", "登录成功").put("userNumId", Integer.parseInt(numId)).put("sign", sign);
			}
			return rsp;
		}
		case "/json_gameVersionUpdate.do": {
			String gameId = req.optString("gameId");
			String newest = data.getProperty("game." + gameId + ".version", "0");
			rsp.put("code", 0).put("version", newest);
			if (compareVersion(req.optString("version"), newest) < 0) {
				rsp.put("flag", 1).put("downLoadUrl", data.getProperty("game." + gameId + ".url"));
			}
			return rsp;
		}
		case "/json_activate.do":
			if (req.optString("gameId").isEmpty() || req.optString("channelId").isEmpty() || req.optString("imei").isEmpty()) {
				return rsp.put("code", 10061).put("msg", "激活失败");
			}
			return rsp.put("code", 10062).put("msg", "激活成功");
		default:
			return rsp.put("code", -1).put("msg", "unknown " + path);
		}
	}

	static int compareVersion(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	/** The payment page's order call: a new order id and the order for that pay type, hex-encoded by JSEncoding. */
	JSONObject order(Map<String, String> q) throws Exception {
		String bwOrderId = "BW" + (++orders) + q.getOrDefault("userId", "");
		JSONObject order = new JSONObject().put("type", q.get("type")).put("amount", Integer.parseInt(q.get("amount")))
				.put("product", q.getOrDefault("product", ""));
		order.put("orderInfo", "out_trade_no=\"" + bwOrderId + "\"&subject=\"" + order.getString("product")
				+ "\"&total_fee=\"" + order.getInt("amount") / 100.0 + "\"");
		order.put("tradeNo", "TN" + bwOrderId);
		return new JSONObject().put("bwOrderId", bwOrderId).put("orderJson", JSEncoding.encode(order.toString()));
	}

	byte[] page(String path, Map<String, String> q) throws Exception {
		String user = null;
		for (String key : data.stringPropertyNames()) {
			if (key.startsWith("user.") && data.getProperty(key).endsWith("," + q.get("userId"))) {
				user = key.substring(5);
			}
		}
		boolean loggedIn = user != null && q.getOrDefault("token", "").equals(tokens.get(q.get("userId")));
		String nav = "1".equals(q.get("nonavi")) ? "" : "<p><a href=\"javascript:lansaro.close()\">返回游戏</a></p>";
		String body;
		switch (path) {
		case "/member_center.do":
			body = loggedIn ? "<h1>用户中心</h1><p>用户：" + user + "</p>" : "<h1>用户中心</h1><p>请先登录</p>";
			break;
		case "/forum.do":
			body = "<h1>论坛</h1><p>游戏 " + q.get("gid") + " 的论坛</p>";
			break;
		case "/more_games.do":
			body = "<h1>更多游戏</h1><p>渠道 " + q.get("cid") + " 的推荐游戏</p>";
			break;
		case "/payment.do":
			String amount = q.getOrDefault("amount", "100");
			body = "<h1>充值</h1><p>" + q.getOrDefault("product", "游戏币") + "：" + amount + "分</p>"
					+ "<button onclick=\"buy('alipay')\">支付宝</button><button onclick=\"buy('uppay')\">银联</button>"
					+ "<script>function buy(t){var x=new XMLHttpRequest();x.open('GET','order.do?type='+t+'&amount=" + amount
					+ "&userId=" + q.get("userId") + "',false);x.send();var o=JSON.parse(x.responseText);"
					+ "lansaro.pay(t,o.orderJson,o.bwOrderId);}function onPayResult(id,code){}</script>";
			break;
		default:
			return null;
		}
		return ("<html><body>" + nav + body + "</body></html>").getBytes("UTF-8");
	}

	static Map<String, String> query(URI uri) throws Exception {
		Map<String, String> q = new HashMap<>();
		if (uri.getRawQuery() != null) {
			for (String kv : uri.getRawQuery().split("&")) {
				int i = kv.indexOf('=');
				q.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
		}
		return q;
	}

	static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	/** Fetches a page of this server as a browser would, for a WebView that runs no script under Robolectric. */
	public static String get(String url) throws Exception {
		try (InputStream in = new java.net.URL(url).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toString("UTF-8");
		}
	}
}
