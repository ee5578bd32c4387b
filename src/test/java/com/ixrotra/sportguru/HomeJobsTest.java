package com.ixrotra.sportguru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrotra.sportguru.bean.SGActivity;
import com.ixrotra.sportguru.dao.database.CityDBTask;
import com.ixrotra.sportguru.ui.MainActivity;
import com.ixrotra.sportguru.ui.SplashActivity;
import com.ixrotra.sportguru.ui.Variables;
import com.ixrotra.sportguru.ui.fragmenti.FragmentI;
import com.ixrotra.sportguru.ui.fragmenti.HomeFragmentBase;
import com.ixrotra.sportguru.ui.fragmenti.HomeFragmentNearby;

public class HomeJobsTest extends AppTestBase {
	private static final long HOUR = 3600000L;

	private String token;

	@After
	public void noFix() {
		LocationClient.clearLocation();
	}

	/** Another phone creates an event at the given point (E6), in days from now; returns its id. */
	private String event(String title, int lon, int lat, String... extra) throws Exception {
		if (token == null) {
			token = newUser("13900000061", "secret6", "Org").get("token").getAsString();
		}
		long start = System.currentTimeMillis() + 24 * HOUR;
		String[] base = { "token", token, "title", title, "sport_id", "1", "city_id", "2", "list_start_at",
				String.valueOf(start), "list_end_at", String.valueOf(start + 2 * HOUR), "man_price", "0",
				"woman_price", "0", "longitude", String.valueOf(lon), "latitude", String.valueOf(lat) };
		String[] all = Arrays.copyOf(base, base.length + extra.length);
		System.arraycopy(extra, 0, all, base.length, extra.length);
		return api("activity/create.json", all).get("uid").getAsString();
	}

	/** The app's start with Shanghai saved and the phone located in Shanghai, up to the home tab. */
	private MainActivity start() {
		Variables.setDefaultCity(CityDBTask.getByName("上海"));
		LocationClient.setLocation(31.23, 121.47, "上海");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		return next(splash, MainActivity.class);
	}

	private static <T extends HomeFragmentBase> T page(MainActivity main, Class<T> type) {
		FragmentI home = (FragmentI) main.getSupportFragmentManager().getFragments().get(0);
		for (Fragment f : home.getChildFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	private static PullToRefreshListView list(HomeFragmentBase page) {
		return (PullToRefreshListView) page.getView().findViewById(R.id.listView);
	}

	/** The titles of the rows the list shows. */
	private static List<String> titles(PullToRefreshListView list) {
		ListAdapter adapter = list.getRefreshableView().getAdapter();
		List<String> out = new ArrayList<String>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof SGActivity) {
				out.add(((SGActivity) adapter.getItem(i)).getTitle());
			}
		}
		return out;
	}

	private static List<String> loaded(final PullToRefreshListView list, final int rows) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return titles(list).size() == rows && !list.isRefreshing();
			}
		});
		return titles(list);
	}

	/** A finger pulls the list down from its top (or up at its end) far enough to release a refresh. */
	private static void pull(PullToRefreshListView list, boolean down) {
		ListView rows = list.getRefreshableView();
		for (int i = 0; i < 50; i++) {
			rows.scrollListBy(down ? -rows.getHeight() : rows.getHeight());
		}
		float x = list.getWidth() / 2f, y = list.getHeight() / 2f, dir = down ? 1 : -1;
		touch(list, MotionEvent.ACTION_DOWN, x, y);
		touch(list, MotionEvent.ACTION_MOVE, x, y + dir * 30);
		touch(list, MotionEvent.ACTION_MOVE, x, y + dir * 32);
		touch(list, MotionEvent.ACTION_MOVE, x, y + dir * 1000);
		touch(list, MotionEvent.ACTION_UP, x, y + dir * 1000);
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void nearbyListsEventsNearestFirstAndPagesBothWays() throws Exception {
		event("far", 121570000, 31230000);
		event("near", 121471000, 31230000);
		for (int i = 10; i < 20; i++) {
			event("e" + i, 121480000 + i * 100, 31230000);
		}
		MainActivity main = start();
		PullToRefreshListView list = list(page(main, HomeFragmentNearby.class));
		List<String> first = loaded(list, 10);

		assertEquals("near", first.get(0));
		pull(list, false);
		List<String> all = loaded(list, 12);
		assertEquals(first, all.subList(0, 10));
		assertEquals(Arrays.asList("e19", "far"), all.subList(10, 12));
		event("new", 121470000, 31230000);
		pull(list, true);
		assertEquals("new", loaded(list, 10).get(0));
	}
}
