package com.ixrotra.sportguru;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixrotra.sportguru.dao.database.DatabaseHelper;

import sportguru.stubserver.StubServer;

/**
 * Runs the app under Robolectric against the stand-in server on loopback: one port for the whole run (URLHelper reads
 * it once), a fresh server and a fresh database for every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	private static int port = -1;
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		if (port < 0) {
			ServerSocket socket = new ServerSocket(0);
			port = socket.getLocalPort();
			socket.close();
		}
		server = StubServer.start(port);
		System.setProperty("sportguru.server", server.baseUrl());
		System.setProperty("sportguru.wechat", server.wechatUrl());
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
		Field singleton = DatabaseHelper.class.getDeclaredField("singleton");
		singleton.setAccessible(true);
		DatabaseHelper helper = (DatabaseHelper) singleton.get(null);
		if (helper != null) {
			helper.close();
			singleton.set(null, null);
		}
	}

	/** Runs the main looper, with short sleeps for the AsyncTasks' threads, until the condition holds. */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting");
				}
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Waits for the activity to start another screen and returns that screen, created and resumed. */
	public static <T extends Activity> T next(final Activity from, Class<T> type) {
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(from).getNextStartedActivity();
				return started[0] != null;
			}
		});
		if (!type.getName().equals(started[0].getComponent().getClassName())) {
			throw new AssertionError("started " + started[0].getComponent().getClassName());
		}
		return Robolectric.buildActivity(type, started[0]).setup().get();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
