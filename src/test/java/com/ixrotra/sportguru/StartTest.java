/*
 * Checks how the app starts and chooses its city. Without a saved city, SplashActivity asks
 * ChooseCityActivity for one for a result and passes the pick on to MainActivity's banner. With a
 * saved city, it goes straight to MainActivity. The tests also cover how the city filter interacts
 * with a location fix, and that a recreated MainActivity holds one fragment.
 */
package com.ixrotra.sportguru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.ixrotra.sportguru.dao.database.CityDBTask;
import com.ixrotra.sportguru.ui.ChooseCityActivity;
import com.ixrotra.sportguru.ui.MainActivity;
import com.ixrotra.sportguru.ui.SplashActivity;
import com.ixrotra.sportguru.ui.Variables;
import com.ixrotra.sportguru.bean.City;

public class StartTest extends AppTestBase {

	@Test
	public void firstStartChoosesCityThenShowsHomeTab() {
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// A one-slot array lets the anonymous Callable store the start it found: the local
		// variable it captures must be final.
		final ShadowActivity.IntentForResult[] forResult = new ShadowActivity.IntentForResult[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				forResult[0] = shadowOf(splash).getNextStartedActivityForResult();
				return forResult[0] != null;
			}
		});
		assertEquals(ChooseCityActivity.class.getName(), forResult[0].intent.getComponent().getClassName());
		ChooseCityActivity choose = Robolectric.buildActivity(ChooseCityActivity.class, forResult[0].intent).setup().get();
		ListView list = (ListView) choose.findViewById(R.id.country_lvcountry);
		int shanghai = -1;
		// The loop keeps the last row named 上海; -1 is left only when there is none, and the next
		// assertion catches that.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if ("上海".equals(((City) list.getAdapter().getItem(i)).getName())) {
				shanghai = i;
			}
		}
		assertTrue(shanghai >= 0);
		list.performItemClick(null, shanghai, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
		Intent data = shadowOf(choose).getResultIntent();
		// The chooser's result goes back with the request intent the splash sent, as Android would
		// deliver it.
		shadowOf(splash).receiveResult(forResult[0].intent, Activity.RESULT_OK, data);
		MainActivity main = next(splash, MainActivity.class);
		assertEquals("上海", text(main, R.id.banner_text_city));
	}

	@Test
	public void startWithASavedCityGoesStraightToTheMainScreen() {
		// The city is built by hand with id 5, and the banner shows this saved name.
		City hangzhou = new City();
		hangzhou.setId(5);
		hangzhou.setName("杭州");
		Variables.setDefaultCity(hangzhou);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		MainActivity main = next(splash, MainActivity.class);
		assertEquals("杭州", text(main, R.id.banner_text_city));
	}

	@Test
	public void cityFilterNarrowsTheList() {
		// Cleared first so the full count is taken before any fix arrives.
		LocationClient.clearLocation();
		ChooseCityActivity choose = Robolectric.buildActivity(ChooseCityActivity.class).setup().get();
		ListView list = (ListView) choose.findViewById(R.id.country_lvcountry);
		int all = list.getAdapter().getCount();
		type(choose, R.id.filter_edit, "hang");
		assertTrue(list.getAdapter().getCount() < all);
		// the fix lands on the GPS row, not on the first row the filter shows
		LocationClient.setLocation(31.23, 121.47, "上海");
		shadowOf(Looper.getMainLooper()).idle();
		boolean onlyHangzhou = true;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			City city = (City) list.getAdapter().getItem(i);
			// Every row left must have a negative id or be 杭州, so the fix did not add 上海 to the
			// filtered list as an ordinary row.
			onlyHangzhou &= city.getId() < 0 || "杭州".equals(city.getName());
		}
		assertTrue(onlyHangzhou);
		type(choose, R.id.filter_edit, "");
		// The count equals the one taken before the fix, so the fix filled an existing first row
		// instead of adding one, and that row now reads 上海.
		assertEquals(all, list.getAdapter().getCount());
		assertEquals("上海", ((City) list.getAdapter().getItem(0)).getName());
	}

	@Test
	public void aRecreatedMainScreenShowsOneHomeTab() {
		Variables.setDefaultCity(CityDBTask.getByName("上海"));
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.recreate();
		// After recreate, fragment_container must hold exactly one child, not one from each
		// creation.
		assertEquals(1, ((ViewGroup) main.get().findViewById(R.id.fragment_container)).getChildCount());
	}
}
