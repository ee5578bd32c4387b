package com.ixrotra.sportguru;

import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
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
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.ixrotra.sportguru.dao.database.DatabaseHelper;
import com.ixrotra.sportguru.support.setting.SettingHelper;
import com.ixrotra.sportguru.ui.Variables;
import com.ixrotra.sportguru.ui.setting.Login;
import com.ixrotra.sportguru.ui.setting.attention.AttentionSearchClubFragment;
import com.ixrotra.sportguru.ui.setting.attention.AttentionSearchUserFragment;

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
		DatabaseHelper helper = (DatabaseHelper) clearStatic(DatabaseHelper.class, "singleton");
		if (helper != null) {
			helper.close();
		}
		// the app caches these from the first Context it sees: each test has a new one
		clearStatic(SettingHelper.class, "sharedPreferences");
		clearStatic(SettingHelper.class, "editor");
		clearStatic(Variables.class, "gpsLocatedCity");
		clearStatic(Variables.class, "gpsLocatedPoint");
		clearStatic(AttentionSearchClubFragment.class, "attentionSearchClubFragment");
		clearStatic(AttentionSearchUserFragment.class, "attentionSearchUserFragment");
	}

	private static Object clearStatic(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		Object old = field.get(null);
		field.set(null, null);
		return old;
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

	public static void type(Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}

	/** Calls the stand-in server as another phone would: a form POST to a path under guru/1/, the JSON answer. */
	public JsonObject api(String path, String... keysAndValues) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			form.append(form.length() == 0 ? "" : "&").append(keysAndValues[i]).append('=')
					.append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "/guru/1/" + path).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = connection.getOutputStream();
		out.write(form.toString().getBytes("UTF-8"));
		out.close();
		InputStream in = connection.getInputStream();
		String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		return JsonParser.parseString(body).getAsJsonObject();
	}

	/** Registers a user on the server (verification code from its log) and returns the new session. */
	public JsonObject newUser(String mobile, String password, String nickname) throws Exception {
		api("account/verification_code.json", "mobile", mobile);
		return api("account/register.json", "username", mobile, "password", password, "nickname", nickname,
				"gender", "m", "city_id", "2", "favorite_sport_ids", "1", "verification_code", StubServer.lastCode(mobile));
	}

	/** Logs in through the app's login screen, as a user would. */
	public void signIn(String mobile, String password) {
		final Login login = Robolectric.buildActivity(Login.class).setup().get();
		type(login, R.id.mobile, mobile);
		type(login, R.id.password, password);
		click(login, R.id.login_button);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return GlobalContext.getInstance().isLoggedIn() && login.isFinishing();
			}
		});
	}
}
