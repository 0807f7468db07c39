package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.RuntimeEnvironment;

/**
 * Stand-in for Testin's crash report server: keeps each report POSTed to /cpi/crash ("op body") and answers
 * {"en":0}. Listens on 127.0.0.1 only, and points the app's testin.server setting at itself.
 */
public class CrashServer {

	public final List<String> reports = new CopyOnWriteArrayList<>();
	private final HttpServer http;

	public CrashServer() throws Exception {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/cpi/crash", ex -> {
			reports.add(ex.getRequestURI().getQuery().replace("op=", "") + " " + new String(ex.getRequestBody().readAllBytes(), "UTF-8"));
			byte[] out = "{\"en\":0}".getBytes("UTF-8");
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		http.start();
		setting().putString("testin.server", "http://127.0.0.1:" + http.getAddress().getPort());
	}

	/** The app's meta-data, as the manifest would give it. */
	public static Bundle setting() {
		Application app = RuntimeEnvironment.getApplication();
		android.content.pm.ApplicationInfo info = shadowOf(app.getPackageManager())
				.getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
		if (info.metaData == null) {
			info.metaData = new Bundle();
		}
		return info.metaData;
	}

	public void stop() {
		http.stop(0);
	}
}
