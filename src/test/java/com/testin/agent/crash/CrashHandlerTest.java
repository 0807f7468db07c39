/*
 * Starts the game's MainActivity, which installs the crash agent, then checks where each uncaught
 * exception's report ends up. A report is sent to the report server, or cached in ReportCache when
 * the device is offline, the server is unreachable or report_mode says so. In every case the
 * exception is passed on to the earlier default handler. crash joins the crashing thread, so the
 * agent has finished by the time it returns. exceptionReport polls instead, because
 * sendExceptionReport reports on its own thread.
 */
package com.testin.agent.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.testin.agent.data.ReportCache;
import com.zaldano.warofdefense.MainActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.CrashServer;
import standin.Phone;

/** The crash agent as the game's start installs it, against the report server stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

	final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Copy-on-write, because the crashing thread adds to this while the test reads it.
	 */
	final List<Throwable> passedOn = new CopyOnWriteArrayList<>();
	Phone phone;

	@Before
	public void startGame() throws Exception {
		// a new process, whose system handler records what the agent passes on
		ReflectionHelpers.setStaticField(CrashHandler.class, "instance", null);
		// Installed before the game starts, so the agent finds this handler and passes exceptions
		// on to it.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.add(e));
		phone = new Phone().open(MainActivity.class);
	}

	@After
	public void close() {
		Thread.setDefaultUncaughtExceptionHandler(null);
		phone.close();
	}

	void crash(String message) throws Exception {
		Thread thread = new Thread(() -> {
			throw new IllegalStateException(message);
		});
		thread.start();
		// The 5 second cap keeps a hung report from blocking the test forever; a hang then shows
		// up as a failed assertion.
		thread.join(5000);
	}

	static void await(BooleanSupplier done) throws Exception {
		// Polls at most 500 times at 10 ms, about 5 seconds, and returns quietly on timeout,
		// leaving the failure to the assertions.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
		}
	}

	/** Waits until the exception report thread has finished, and gives the first report. */
	String exceptionReport(CrashHandler handler) throws Exception {
		await(() -> handler.exceptionReported);
		return phone.crashServer.reports.get(0);
	}

	@Test
	public void aCrashIsReportedWithItsStackThenPassedOn() throws Exception {
		crash("boom");
		String report = phone.crashServer.reports.get(0);
		// The crash is sent with op submore and a JSON array whose first entry has action submit.
		assertTrue(report, report.startsWith("submore [{\"action\":\"submit\""));
		assertTrue(report, report.contains("IllegalStateException: boom\\n\\tat "));
		assertEquals("boom", passedOn.get(0).getMessage());
		// Nothing stays cached once a report has been sent.
		assertNull(new ReportCache(app).getCachedParams());
	}

	@Test
	public void offlineTheReportIsCachedAndGoesWithTheNextOne() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo online = cm.getActiveNetworkInfo();
		// Removing the active network makes the agent cache the report instead of sending it.
		shadowOf(cm).setActiveNetworkInfo(null);
		crash("offline");
		assertNotNull(new ReportCache(app).getCachedParams());
		assertEquals(1, passedOn.size());
		shadowOf(cm).setActiveNetworkInfo(online);
		CrashHandler.getInstance(app).sendExceptionReport(3, "NullPointerException", "at Game.update");
		String report = exceptionReport(CrashHandler.getInstance(app));
		assertTrue(report, report.startsWith("submore [{\"action\":\"exception\""));
		// The next report carries the cached one inside an action cache entry, and the successful
		// send then empties the cache.
		assertTrue(report, report.contains("{\"action\":\"cache\",\"data\":[{\"action\":\"submit\""));
		assertTrue(report, report.contains("IllegalStateException: offline"));
		assertNull(new ReportCache(app).getCachedParams());
	}

	@Test
	public void reportMode1OnlyCaches() throws Exception {
		// report_mode is read from the app's meta-data; mode 1 caches reports without sending
		// them.
		CrashServer.setting().putInt("testin.report_mode", 1);
		crash("cached");
		assertNotNull(new ReportCache(app).getCachedParams());
		assertTrue(phone.crashServer.reports.isEmpty());
		assertEquals(1, passedOn.size());
	}

	@Test
	public void anUnknownReportModeCachesTooAndDoesNotHang() throws Exception {
		// Unknown mode 2 also caches, and the exception is still passed on.
		CrashServer.setting().putInt("testin.report_mode", 2);
		crash("mode 2");
		assertNotNull(new ReportCache(app).getCachedParams());
		assertEquals(1, passedOn.size());
	}

	@Test
	public void anUnreachableServerCachesTheReport() throws Exception {
		phone.crashServer.stop();
		crash("down");
		assertNotNull(new ReportCache(app).getCachedParams());
		assertEquals(1, passedOn.size());
	}

	@Test
	public void anExceptionIsReportedOnce() throws Exception {
		CrashHandler handler = CrashHandler.getInstance(app);
		handler.sendExceptionReport(3, "NullPointerException", "at Game.update");
		assertTrue(exceptionReport(handler).contains("\"name\":\"NullPointerException\""));
		handler.sendExceptionReport(3, "NullPointerException", "at Game.update");
		// Gives a second send, which would run on its own thread, time to arrive before the count
		// is checked.
		Thread.sleep(300);
		assertEquals(1, phone.crashServer.reports.size());
	}
}
