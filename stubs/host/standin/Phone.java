package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for a phone: Robolectric is the host. It starts the stand-in servers on 127.0.0.1 (LansaRo, crash reports), starts an activity
 * of the app, then takes steps one a line (from stdin with stubs/phone, or from a test through step()):
 * "tap TEXT" (a view with that text or id name, touched down and up as a finger would), "type N TEXT" (the N-th
 * text field of the top window), "back". After each step it runs the main looper until background work is done
 * and prints what a person would see: toasts, the SDK's log, the showing dialog's texts, float windows added or
 * removed, the URL a WebView loaded, activities and services started or stopped.
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {

	public static void main(String[] args) {
		System.setProperty("phone.activity", args[0]);
		Result result = new JUnitCore().run(Phone.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** The session of stubs/phone: steps from stdin. */
	@Test
	public void session() throws Exception {
		String name = System.getProperty("phone.activity");
		for (String pkg : new String[] { "", "com.lansaro.sdk.activity.demo.", "com.zaldano.warofdefense." }) {
			try {
				open(Class.forName(pkg + name).asSubclass(Activity.class));
				break;
			} catch (ClassNotFoundException e) {
				// try the next package
			}
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			if (line.trim().length() > 0) {
				print("> " + line.trim());
				step(line.trim());
			}
		}
		close();
	}

	public LansaRoServer server;
	public CrashServer crashServer;
	final Application app = RuntimeEnvironment.getApplication();
	final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
	final Map<Activity, Integer> requestCodes = new IdentityHashMap<>();
	final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	final Map<View, String> windows = new IdentityHashMap<>();
	final Map<WebView, String> urls = new IdentityHashMap<>();
	public final StringBuilder printed = new StringBuilder();
	int toasts, logs;
	String dialogText;

	public Phone open(Class<? extends Activity> activity) throws Exception {
		server = new LansaRoServer();
		crashServer = new CrashServer();
		toasts = shadowOf(app).getShownToasts().size();
		logs = ShadowLog.getLogsForTag("FTGSDK").size();
		print("start " + activity.getSimpleName());
		launch(new Intent(app, activity), -1);
		settle();
		return this;
	}

	public void close() {
		for (int i = activities.size() - 1; i >= 0; i--) {
			activities.get(i).pause().stop().destroy();
		}
		server.stop();
		crashServer.stop();
	}

	public Activity top() {
		return activities.get(activities.size() - 1).get();
	}

	/** Takes one step and returns what it printed. */
	public String step(String line) throws Exception {
		int mark = printed.length();
		String[] words = line.split(" ", 2);
		if (words[0].equals("tap") && words.length == 2) {
			View view = find(words[1]);
			if (view == null) {
				print("no view: " + words[1]);
			} else {
				touch(view);
			}
		} else if (words[0].equals("type") && words.length == 2) {
			String[] rest = words[1].split(" ", 2);
			List<View> fields = new ArrayList<>();
			collect(topWindow(), EditText.class, fields);
			((EditText) fields.get(Integer.parseInt(rest[0]) - 1)).setText(rest.length > 1 ? rest[1] : "");
		} else if (line.equals("back")) {
			View top = topWindow();
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		} else {
			print("steps: tap TEXT | type N TEXT | back");
		}
		settle();
		return printed.substring(mark);
	}

	/** Runs the main looper, started activities and services until background work is done. */
	public void settle() throws Exception {
		long start = System.currentTimeMillis();
		for (int quiet = 0, round = 0; quiet < 10 && round < 400; round++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			boolean busy = runStarted() | report() || backgroundBusy(System.currentTimeMillis() - start);
			quiet = busy ? 0 : quiet + 1;
			Thread.sleep(20);
		}
	}

	boolean backgroundBusy(long elapsed) {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
			return true;
		}
		// short java.util.Timer tasks (the float window's) are waited for, up to a second
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().startsWith("Timer-") && elapsed < 1000) {
				return true;
			}
		}
		return false;
	}

	boolean runStarted() {
		boolean changed = false;
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; changed = true) {
			print("service started: " + simpleName(intent));
			ServiceController<? extends Service> controller = services.get(intent.getComponent().getClassName());
			if (controller == null) {
				controller = Robolectric.buildService(serviceClass(intent), intent).create();
				services.put(intent.getComponent().getClassName(), controller);
			}
			controller.withIntent(intent).startCommand(0, 1);
		}
		for (ServiceController<? extends Service> controller : new ArrayList<>(services.values())) {
			if (shadowOf(controller.get()).isStoppedBySelf()) {
				print("service stopped: " + controller.get().getClass().getSimpleName());
				controller.destroy();
				services.values().remove(controller);
				changed = true;
			}
		}
		for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; changed = true) {
			IntentForResult forResult = shadowOf(app).getNextStartedActivityForResult();
			launch(intent, forResult != null && forResult.intent == intent ? forResult.requestCode : -1);
		}
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity activity = activities.get(i).get();
			if (activity.isFinishing()) {
				print("activity finished: " + activity.getClass().getSimpleName());
				activities.remove(i).pause().stop().destroy();
				Integer requestCode = requestCodes.remove(activity);
				if (requestCode != null && requestCode >= 0 && i > 0) {
					shadowOf(activities.get(i - 1).get()).callOnActivityResult(requestCode,
							shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
				}
				changed = true;
			}
		}
		return changed;
	}

	static String simpleName(Intent intent) {
		return intent.getComponent().getClassName().substring(intent.getComponent().getClassName().lastIndexOf('.') + 1);
	}

	@SuppressWarnings("unchecked")
	Class<? extends Service> serviceClass(Intent intent) {
		try {
			return (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	void launch(Intent intent, int requestCode) {
		print("activity started: " + simpleName(intent));
		try {
			ActivityController<? extends Activity> controller = Robolectric
					.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
			activities.add(controller);
			requestCodes.put(controller.get(), requestCode);
			controller.setup();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Prints what changed on the screen; true when something did. */
	boolean report() {
		boolean changed = false;
		List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("FTGSDK");
		for (; logs < items.size(); logs++) {
			print("log: " + items.get(logs).msg);
		}
		List<Toast> shown = shadowOf(app).getShownToasts();
		for (; toasts < shown.size(); toasts++, changed = true) {
			print("toast: " + ReflectionHelpers.getField(shadowOf(shown.get(toasts)), "text"));
		}
		List<View> roots = roots();
		for (View root : new ArrayList<>(windows.keySet())) {
			if (!roots.contains(root)) {
				print("window removed: " + windows.remove(root));
				changed = true;
			}
		}
		for (View root : roots) {
			if (isFloat(root) && !windows.containsKey(root)) {
				WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
				windows.put(root, root.getClass().getSimpleName());
				print("window added: " + root.getClass().getSimpleName() + " x=" + lp.x + " y=" + lp.y);
				changed = true;
			}
			List<View> webViews = new ArrayList<>();
			collect(root, WebView.class, webViews);
			for (View view : webViews) {
				String url = shadowOf((WebView) view).getLastLoadedUrl();
				if (url != null && !url.equals(urls.put((WebView) view, url))) {
					print("webview loaded: " + android.net.Uri.decode(url));
					changed = true;
				}
			}
		}
		View top = topWindow();
		String text = top == null || top == activities.get(activities.size() - 1).get().getWindow().getDecorView() ? null
				: texts(top, new StringBuilder()).toString();
		if (text != null && !text.equals(dialogText)) {
			print("dialog: " + text);
		}
		dialogText = text;
		return changed;
	}

	void print(String line) {
		System.out.println(line);
		printed.append(line).append('\n');
	}

	List<View> roots() {
		return new ArrayList<>(ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews"));
	}

	static boolean isFloat(View root) {
		return root.getLayoutParams() instanceof WindowManager.LayoutParams
				&& ((WindowManager.LayoutParams) root.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_PHONE;
	}

	/** The top window that is not a float window (a dialog or the top activity). */
	View topWindow() {
		List<View> roots = roots();
		for (int i = roots.size() - 1; i >= 0; i--) {
			if (!isFloat(roots.get(i)) && roots.get(i).isShown()) {
				return roots.get(i);
			}
		}
		return null;
	}

	/** A shown view with that text or id name: in the float windows, else in the top window. */
	View find(String key) {
		List<View> roots = roots();
		for (int i = roots.size() - 1; i >= 0; i--) {
			if (isFloat(roots.get(i))) {
				View found = find(roots.get(i), key);
				if (found != null) {
					return found;
				}
			}
		}
		View top = topWindow();
		return top == null ? null : find(top, key);
	}

	View find(View view, String key) {
		if (!view.isShown()) {
			return null;
		}
		if (view instanceof TextView && key.equals(((TextView) view).getText().toString())
				|| view.getId() > 0 && key.equals(idName(view))) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), key);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static String idName(View view) {
		try {
			return view.getResources().getResourceEntryName(view.getId());
		} catch (Exception e) {
			return null;
		}
	}

	static void collect(View view, Class<?> type, List<View> out) {
		if (type.isInstance(view)) {
			out.add(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), type, out);
			}
		}
	}

	static StringBuilder texts(View view, StringBuilder out) {
		if (view.isShown() && view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (((TextView) view).getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod) {
				text = text.toString().replaceAll(".", "*");
			}
			CharSequence hint = ((TextView) view).getHint();
			out.append(out.length() > 0 ? " | " : "").append(text.length() > 0 ? text : hint == null ? "" : "(" + hint + ")");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}

	/** A finger's touch: down and up at the middle of the view. */
	static void touch(View view) {
		long now = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}
}
