/*
 * Tests login through the async task executor, the database seeded from the city and sport arrays,
 * rebuilding of an old database, and restoring a saved account when the app starts. The tests use
 * AppTestBase helpers: newUser creates an account, signIn logs in, and waitFor polls a condition
 * until it holds. login turns the callback-based task into a blocking call. A wrong password
 * yields an Exception object in place of a session.
 */
package com.ixrotra.sportguru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixrotra.sportguru.bean.City;
import com.ixrotra.sportguru.bean.SportCategoryWithBubble;
import com.ixrotra.sportguru.bean.response.Response_Account_Start_Session;
import com.ixrotra.sportguru.dao.database.CityDBTask;
import com.ixrotra.sportguru.dao.database.DatabaseHelper;
import com.ixrotra.sportguru.dao.database.SportDBTask;
import com.ixrotra.sportguru.support.async.AsyncTaskExecutor;

public class CoreTest extends AppTestBase {

	/**
	 * Returns whatever onPostExecute delivered: a session on success, or an Exception whose
	 * message comes from the server. It blocks by polling until that value is non-null.
	 */
	private Object login(String mobile, String password) {
		// A one-element array lets the anonymous listener write a result that the enclosing method
		// can read after waiting.
		final Object[] result = new Object[1];
		AsyncTaskExecutor.executeUserLoginTask(mobile, password, new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {
			public void onPreExecute() {}
			public void onProgressUpdate(int progress) {}
			public void onPostExecute(Object r) { result[0] = r; }
			public void onCancelled() {}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return result[0] != null; }
		});
		return result[0];
	}

	@Test
	public void loginReturnsTheAccountAndAWrongPasswordTheServersMessage() throws Exception {
		newUser("13800000001", "secret1", "Li");
		Response_Account_Start_Session session = (Response_Account_Start_Session) login("13800000001", "secret1");
		assertEquals("Li", session.getUser().getScreen_name());
		assertFalse(session.getToken().isEmpty());
		// The failed login comes back through the same onPostExecute callback, so it is cast to
		// Exception, not caught.
		Object wrong = login("13800000001", "nope123");
		assertEquals("密码错误", ((Exception) wrong).getMessage());
	}

	@Test
	public void databaseIsCreatedFromTheCityAndSportArrays() {
		City shanghai = CityDBTask.getByName("上海");
		assertEquals(121473701, shanghai.getLongitude());
		assertEquals(6, CityDBTask.getAll().size());
		boolean badminton = false;
		// The flag is set only when some row has sport_id 1 with the expected name, so a matching
		// name under a different id does not pass.
		for (SportCategoryWithBubble sport : SportDBTask.getAll()) {
			badminton |= sport.getSport_id() == 1 && "羽毛球".equals(sport.getSport_name());
		}
		assertTrue(badminton);
	}

	@Test
	public void aDatabaseFromVersion33OrOlderIsRebuiltWhenOpened() {
		Context context = GlobalContext.getInstance();
		// The singleton helper is closed first so the file can be deleted and replaced while no
		// connection holds it.
		DatabaseHelper.getInstance().close();
		context.deleteDatabase("sportguru.db");
		// The hand-made file has only a users table and version 33. The next CityDBTask call must
		// therefore reopen the database, see the old version and rebuild it, which is why it finds
		// the 6 seeded cities.
		SQLiteDatabase old = context.openOrCreateDatabase("sportguru.db", 0, null);
		old.execSQL("create table users_table(userid integer primary key,json text)");
		old.setVersion(33);
		old.close();
		assertEquals(6, CityDBTask.getAll().size());
	}

	@Test
	public void accountSavedByLoginIsRestoredAtTheNextStart() throws Exception {
		// The account id is read from the user object in the JSON returned by newUser, so it can
		// be compared with what the app restores.
		String id = newUser("13800000002", "secret2", "Wang").getAsJsonObject("user").get("id").getAsString();
		signIn("13800000002", "secret2");
		GlobalContext app = GlobalContext.getInstance();
		// The in-memory account is cleared before onCreate runs again, so isLoggedIn can only be
		// true if onCreate reloads the account that signIn stored.
		app.setAccountBean(null);
		app.onCreate();
		assertTrue(app.isLoggedIn());
		assertEquals(id, app.getCurrentAccountId());
	}
}
