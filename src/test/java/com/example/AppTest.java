package com.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.server.BallServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the app under Robolectric against one server stand-in for the whole JVM, on 127.0.0.1.
 * The server keeps its data across tests, so each test uses phone numbers of its own.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/** The server stand-in; holding its lock holds back its answers. */
	protected static BallServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// The address is set once per JVM, so later test classes reuse the first server. If the
		// address is given from outside, none is started here.
		if (System.getProperty("server.address") == null) {
			// Port 0 lets the system pick a free port; port() reports which one.
			server = BallServer.start(0);
			System.setProperty("server.address", "127.0.0.1:" + server.port());
		}
	}

	/** Calls a servlet of the server stand-in directly, with form fields k1, v1, k2, v2... */
	protected static String post(String servlet, String... kv) throws Exception {
		StringBuilder form = new StringBuilder();
		// kv is read in pairs, so an odd count throws. Only values are encoded: ("phone", "131",
		// "password", "a b") gives "phone=131&password=a+b".
		for (int i = 0; i < kv.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://" + System.getProperty("server.address")
				+ "/Ball_Servets/servlet/" + servlet).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
		// HttpURLConnection throws here on an HTTP error status, so a failing servlet fails the
		// test.
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Runs the main looper, letting the app's worker threads answer, until the condition holds (10 s at most). */
	protected static void until(String what, BooleanSupplier condition) {
		waitFor(what, () -> {
			// Idling on each poll runs whatever the worker threads posted (toasts, list updates)
			// before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			return condition.getAsBoolean();
		});
	}

	/** Waits for the app's worker threads alone, the main looper held, until the condition holds (10 s at most). */
	protected static void waitFor(String what, BooleanSupplier condition) {
		// 10 s deadline, polled every 20 ms; the assertion fails only once the deadline has
		// passed.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting for: " + what, System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the wait as a test failure instead of being swallowed.
				throw new AssertionError(e);
			}
		}
	}

	/** Lets the app's own delays (splash, refresh) pass on the main looper. */
	protected static void idleFor(long millis) {
		ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	/**
	 * Pulls a list with the server's answers held and counts its rows, then lets the fetch arrive:
	 * the rows shown must not have changed off the main thread.
	 */
	protected static void pullKeepsRowsUntilDrawn(ListView rows, Runnable pull, BooleanSupplier fetched) {
		int shown;
		// The rows must be counted while the lock still holds back the reply. Counted later, a
		// reply applied off the main thread would already be included.
		synchronized (server) { // the fetch answers once the rows are counted
			pull.run();
			// Runs the refresh's own delays so the request goes out while the lock is held.
			idleFor(2000);
			shown = rows.getAdapter().getCount();
		}
		waitFor("the fetch", fetched);
		assertEquals("rows changed off the main thread", shown, rows.getAdapter().getCount());
	}

	protected static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The activity the app started last, or null. */
	protected static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Opens a screen as the app's launcher or a caller would. */
	protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup() runs create, start, resume and visible, so listeners and views exist on return.
		return Robolectric.buildActivity(screen, intent.setClass(app(), screen)).setup().get();
	}

	protected static <T extends Activity> T open(Class<T> screen) {
		return open(screen, new Intent());
	}

	/** Follows the screen that the given one started, with the extras it sent. */
	@SuppressWarnings("unchecked")
	protected static Activity follow(Class<? extends Activity> expected) {
		Intent intent = waitStarted();
		assertNotNull("no screen started", intent);
		org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
		// The double cast turns Class<? extends Activity> into Class<Activity> for the generic
		// open().
		return open((Class<Activity>) (Class<?>) expected, intent);
	}

	protected static Intent waitStarted() {
		final Intent[] started = new Intent[1];
		// getNextStartedActivity consumes the intent, so the first non-null one must be kept
		// through the array.
		until("a screen to be started", () -> (started[0] = nextStarted()) != null);
		return started[0];
	}

	/** Saves what Login saves: a logged-in user of the given role. */
	protected static void loggedIn(long phone, String name, boolean worker) {
		// commit() writes synchronously, so the screen opened next already reads these values.
		app().getSharedPreferences("login", Context.MODE_PRIVATE).edit().putBoolean("isSave", true)
				.putLong("ipone", phone).putString("name", name).putBoolean("driver", worker)
				.putBoolean("guide", !worker).commit();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static void click(Activity a, int id) {
		// performClick is false when no listener is set, so a missing listener fails here.
		assertTrue(a.findViewById(id).performClick());
	}

	/** Whether some TextView under the view shows the text. */
	protected static boolean shows(View v, String s) {
		// TextView is tested first, which covers buttons. The match is by contains, and a null
		// view gives false.
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString().contains(s);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (shows(((ViewGroup) v).getChildAt(i), s)) {
					return true;
				}
			}
		}
		return false;
	}
}
