/*
 * Exercises the home tab, event search and the update offer shown at launch. event() posts events
 * through the api as a separate organiser account. start() passes through the splash screen with a
 * chosen default city and a faked location fix, and hands its intent to MainActivity. Lists fill
 * asynchronously, so loaded() and dialog() poll with waitFor. pull() fakes finger drags to refresh
 * from the top or fetch the next page, and back() cycles an activity through pause and resume to
 * emulate returning to it. The faked fix is cleared after every test so that none leaks into the
 * next one.
 */
package com.ixrotra.sportguru;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Application;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrotra.sportguru.bean.City;
import com.ixrotra.sportguru.bean.SGActivity;
import com.ixrotra.sportguru.dao.database.CityDBTask;
import com.ixrotra.sportguru.support.Constants;
import com.ixrotra.sportguru.support.setting.SettingHelper;
import com.ixrotra.sportguru.ui.MainActivity;
import com.ixrotra.sportguru.ui.ShowBigImageActivity;
import com.ixrotra.sportguru.ui.SplashActivity;
import com.ixrotra.sportguru.ui.Variables;
import com.ixrotra.sportguru.ui.event.ActivityHomepage;
import com.ixrotra.sportguru.ui.event.ActivitySearch;
import com.ixrotra.sportguru.ui.event.ActivitySearchResult;
import com.ixrotra.sportguru.ui.event.FiltrateActivity;
import com.ixrotra.sportguru.ui.fragmenti.FragmentI;
import com.ixrotra.sportguru.ui.fragmenti.HomeFragmentAttention;
import com.ixrotra.sportguru.ui.fragmenti.HomeFragmentBase;
import com.ixrotra.sportguru.ui.fragmenti.HomeFragmentNearby;
import com.ixrotra.sportguru.ui.fragmenti.HomeFragmentPreference;
import com.ixrotra.sportguru.ui.fragmenti.SwitchCityActivity;
import com.ixrotra.sportguru.ui.setting.attention.AttentionSearchActivity;

import sportguru.stubserver.StubServer;

public class HomeJobsTest extends AppTestBase {
	/**
	 * One hour in milliseconds; event times are absolute epoch milliseconds.
	 */
	private static final long HOUR = 3600000L;
	/**
	 * Sent as the pictures value of one event in rowPosterOpensAtFullSize.
	 */
	private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

	/**
	 * The organiser's token, created on the first event() call and reused for the rest of the
	 * test. JUnit builds a new instance per test, so each test signs up its own organiser.
	 */
	private String token;

	@After
	public void noFix() {
		// Without this, a fix set by start() in one test would still be reported in the next.
		LocationClient.clearLocation();
	}

	/** Another phone creates a free badminton event in Shanghai at a point east of the centre (lon E6), a day
	 * from now; extra pairs override. */
	private String event(String title, int lon, String... extra) throws Exception {
		if (token == null) {
			token = newUser("13900000061", "secret6", "Org").get("token").getAsString();
		}
		// The event starts 24 hours ahead and ends two hours after its start.
		long start = System.currentTimeMillis() + 24 * HOUR;
		// Coordinates are sent as degrees times 10^6. Latitude 31230000 is 31.23°, the same
		// latitude start() reports for the phone.
		String[] base = { "token", token, "title", title, "sport_id", "1", "city_id", "2", "list_start_at",
				String.valueOf(start), "list_end_at", String.valueOf(start + 2 * HOUR), "man_price", "0",
				"woman_price", "0", "longitude", String.valueOf(lon), "latitude", "31230000" };
		// extra is appended after the defaults, so a key such as list_start_at can appear twice,
		// with the caller's value last.
		String[] all = Arrays.copyOf(base, base.length + extra.length);
		System.arraycopy(extra, 0, all, base.length, extra.length);
		return api("activity/create.json", all).get("uid").getAsString();
	}

	private static String inHours(long hours) {
		// Absolute start or end time a number of hours from now, as the epoch-millisecond string
		// that the event fields take.
		return String.valueOf(System.currentTimeMillis() + hours * HOUR);
	}

	/** The app's start with a saved default city and the phone located in a city, up to the home tab. */
	private ActivityController<MainActivity> start(String defaultCity, double lat, double lon, String located) {
		// The default city is saved before the splash runs, so the splash and home screens read it
		// on their first pass.
		Variables.setDefaultCity(CityDBTask.getByName(defaultCity));
		LocationClient.setLocation(lat, lon, located);
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		final Intent[] started = new Intent[1];
		// The splash moves on asynchronously, so the helper polls until it has started something.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(splash).getNextStartedActivity();
				return started[0] != null;
			}
		});
		assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
		// MainActivity is built from the very intent the splash started, so any extras it set
		// reach the home screen.
		return Robolectric.buildActivity(MainActivity.class, started[0]).setup();
	}

	private ActivityController<MainActivity> start() {
		// The default city and the located city are the same here, so no city-switch offer should
		// appear.
		return start("上海", 31.23, 121.47, "上海");
	}

	private static void back(ActivityController<?> controller) {
		// Emulates leaving and coming back. Idling the main looper afterwards runs the work posted
		// during resume before the test reads anything.
		controller.pause().stop().restart().start().resume();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static <T extends HomeFragmentBase> T page(MainActivity main, Class<T> type) {
		// Assumes the home fragment is the first fragment of the activity. It searches that
		// fragment's child pages for the requested type and fails if none has been created.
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
		// Only SGActivity items are collected, so header or placeholder items never count. A null
		// adapter gives an empty list.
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
				// Requiring both the exact row count and an ended refresh stops a half-loaded page
				// from being read.
				return titles(list).size() == rows && !list.isRefreshing();
			}
		});
		return titles(list);
	}

	/** The row view showing the event with this title. */
	private static View row(PullToRefreshListView list, String title) {
		ListView rows = list.getRefreshableView();
		// Searches only the row views currently laid out, so an event scrolled off screen is not
		// found.
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView name = (TextView) rows.getChildAt(i).findViewById(R.id.text_item_activity_name);
			if (name != null && title.equals(name.getText().toString())) {
				return rows.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + title);
	}

	private static boolean shown(View parent, int id) {
		return parent.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** A finger pulls the list down from its top (or up at its end) far enough to release a refresh. */
	private static void pull(PullToRefreshListView list, boolean down) {
		ListView rows = list.getRefreshableView();
		// Scrolls fifty screen-heights toward the top (down pull) or the end (up pull), so the
		// gesture starts at the list edge.
		for (int i = 0; i < 50; i++) {
			rows.scrollListBy(down ? -rows.getHeight() : rows.getHeight());
		}
		// Drags from the centre: two short moves of 30 and 32 pixels, then a 1000-pixel move
		// released at the same point. dir makes the drag go down for a refresh and up for the next
		// page.
		float x = list.getWidth() / 2f, y = list.getHeight() / 2f, dir = down ? 1 : -1;
		touch(list, MotionEvent.ACTION_DOWN, x, y);
		touch(list, MotionEvent.ACTION_MOVE, x, y + dir * 30);
		touch(list, MotionEvent.ACTION_MOVE, x, y + dir * 32);
		touch(list, MotionEvent.ACTION_MOVE, x, y + dir * 1000);
		touch(list, MotionEvent.ACTION_UP, x, y + dir * 1000);
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down and event time are both now, and meta state is 0. The event is recycled after
		// dispatch because obtain takes it from a shared pool.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private static AlertDialog dialog() {
		// Dialogs may appear after asynchronous work, so the helper polls for the latest shown
		// alert dialog.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Idling lets the button's handler and any work it posts finish before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void nearbyListsEventsNearestFirstAndPagesBothWays() throws Exception {
		// The fix is at longitude 121470000. "near" is 1000 away, e10 to e19 are 11000 to 11900
		// away, and "far" is 100000 away. Twelve events give a first page of "near" and e10 to
		// e18, and a second page of e19 and "far".
		event("far", 121570000);
		event("near", 121471000);
		for (int i = 10; i < 20; i++) {
			event("e" + i, 121480000 + i * 100);
		}
		ActivityController<MainActivity> main = start();
		PullToRefreshListView list = list(page(main.get(), HomeFragmentNearby.class));
		List<String> first = loaded(list, 10);
		assertEquals("near", first.get(0));
		pull(list, false);
		List<String> all = loaded(list, 12);
		assertEquals(first, all.subList(0, 10));
		assertEquals(Arrays.asList("e19", "far"), all.subList(10, 12));
		back(main); // coming back to the tab reloads the first page
		assertEquals(first, loaded(list, 10));
		// Placed exactly at the fix, "new" is nearer than "near", so a pull-down refresh must put
		// it first.
		event("new", 121470000);
		pull(list, true);
		assertEquals("new", loaded(list, 10).get(0));
	}

	@Test
	public void nearbyShowsTheNoDataPanelUntilThereAreEvents() throws Exception {
		// With no events yet, the no-data panel must appear; one event plus a pull-down must hide
		// it.
		HomeFragmentNearby nearby = page(start().get(), HomeFragmentNearby.class);
		final View panel = nearby.getView().findViewById(R.id.layout_no_data);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return panel.getVisibility() == View.VISIBLE;
			}
		});
		event("first", 121471000);
		pull(list(nearby), true);
		assertEquals(Arrays.asList("first"), loaded(list(nearby), 1));
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	public void filterSortsByDateAndKeepsFreeEventsOnTheNextLoad() throws Exception {
		// By distance the order is "paid soon" (1000), "free later near" (2000), "free soon far"
		// (100000). Sorting by date with free-only should drop the paid event and put the 6-hour
		// event before the 48-hour one.
		event("paid soon", 121471000, "list_start_at", inHours(3), "list_end_at", inHours(5), "man_price", "30");
		event("free later near", 121472000, "list_start_at", inHours(48), "list_end_at", inHours(50));
		event("free soon far", 121570000, "list_start_at", inHours(6), "list_end_at", inHours(8));
		ActivityController<MainActivity> main = start();
		PullToRefreshListView list = list(page(main.get(), HomeFragmentNearby.class));
		assertEquals(Arrays.asList("paid soon", "free later near", "free soon far"), loaded(list, 3));
		click(main.get(), R.id.image_activity_filtrate);
		FiltrateActivity filter = next(main.get(), FiltrateActivity.class);
		// Distance is the preselected sort.
		assertTrue(((RadioButton) filter.findViewById(R.id.radiobutton_activity_filtrate_distance)).isChecked());
		((RadioButton) filter.findViewById(R.id.radiobutton_activity_filtrate_date)).setChecked(true);
		((RadioButton) filter.findViewById(R.id.radiobutton_activity_filtrate_free)).setChecked(true);
		click(filter, R.id.button_activity_filtrate);
		// Confirming closes the filter screen. The new filter takes effect only when the home
		// screen resumes and reloads.
		assertTrue(filter.isFinishing());
		back(main);
		assertEquals(Arrays.asList("free soon far", "free later near"), loaded(list, 2));
	}

	@Test
	public void attentionListsEventsOfFollowedPeopleWithUpToFourAvatars() throws Exception {
		// Only this event gets participants, all of them people the signed-in account follows.
		String id = event("friends play", 121471000);
		event("strangers play", 121471000);
		JsonObject me = newUser("13900000060", "secret0", "Me");
		signIn("13900000060", "secret0");
		ActivityController<MainActivity> controller = start();
		MainActivity main = controller.get();
		HomeFragmentAttention attention = page(main, HomeFragmentAttention.class);
		final View panel = attention.getView().findViewById(R.id.layout_attention_no_data);
		// The new account follows nobody, so the attention page shows its empty panel.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return panel.getVisibility() == View.VISIBLE;
			}
		});
		panel.findViewById(R.id.linear_activity_attention_no_data).performClick();
		Intent search = shadowOf(main).getNextStartedActivity();
		assertEquals(AttentionSearchActivity.class.getName(), search.getComponent().getClassName());
		// The panel's link opens the people search page, position 1.
		assertEquals(1, search.getIntExtra("position", 0));

		for (int i = 0; i < 5; i++) {
			JsonObject friend = newUser("1390000007" + i, "secret7", "F" + i);
			int uid = friend.getAsJsonObject("user").get("id").getAsInt();
			// Each of five new accounts is registered into the event with StubServer and followed
			// by the signed-in account.
			StubServer.register(Integer.parseInt(id), uid, 0);
			api("friendships/create.json", "token", me.get("token").getAsString(), "uid", String.valueOf(uid));
		}
		pull(list(attention), true);
		assertEquals(Arrays.asList("friends play"), loaded(list(attention), 1));
		assertEquals(View.GONE, panel.getVisibility());
		View row = row(list(attention), "friends play");
		// The event row is expected to show avatar slots 0 and 3 for those participants.
		assertTrue(shown(row, R.id.image_item_activity_head_0) && shown(row, R.id.image_item_activity_head_3));

		// the last page's answer comes after the home screen has closed
		final PullToRefreshListView list = list(attention);
		// Asks for the next page and destroys the activity at once. The test then waits until the
		// list leaves its refreshing state even though its activity is gone.
		pull(list, false);
		controller.pause().stop().destroy();
		waitFor(() -> !list.isRefreshing());
	}

	@Test
	public void preferencePageListsTheFavouriteSportInTheDefaultCity() throws Exception {
		event("badminton here", 121471000);
		// A different sport and a Beijing event (city_id 1, Beijing coordinates) must both be left
		// off the preference page.
		event("basketball here", 121471000, "sport_id", "2");
		event("badminton in Beijing", 116407526, "city_id", "1", "latitude", "39904030");
		newUser("13900000060", "secret0", "Me");
		signIn("13900000060", "secret0");
		MainActivity main = start().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		// The home pager has three pages, and page 1 is titled with the favourite sport's name.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("羽毛球", pager.getAdapter().getPageTitle(1));
		pager.setCurrentItem(1);
		PullToRefreshListView list = list(page(main, HomeFragmentPreference.class));
		assertEquals(Arrays.asList("badminton here"), loaded(list, 1));
	}

	@Test
	public void switchCityFromTheBannerChangesTheDefaultCity() {
		ActivityController<MainActivity> main = start();
		click(main.get(), R.id.banner_text_city);
		final SwitchCityActivity switcher = next(main.get(), SwitchCityActivity.class);
		final ListView cities = (ListView) switcher.findViewById(R.id.country_lvcountry);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The first city row is expected to be Shanghai, and row 1 the hot-cities group by
				// its sort letters.
				return "上海".equals(((City) cities.getAdapter().getItem(0)).getName());
			}
		});
		assertEquals("热门", ((City) cities.getAdapter().getItem(1)).getSortLetters());
		View sideBar = switcher.findViewById(R.id.sidrbar);
		// 8.5/27 of the bar's height is the middle of slot 8 when the bar is divided into 27 equal
		// slots. Touching there must show "H" in the letter overlay.
		touch(sideBar, MotionEvent.ACTION_DOWN, 1, sideBar.getHeight() * 8.5f / 27);
		assertEquals("H", text(switcher, R.id.dialog));
		type(switcher, R.id.filter_edit, "hang");
		// Filtering by "hang" is expected to leave Hangzhou as the last row, which is then picked.
		int hangzhou = cities.getAdapter().getCount() - 1;
		assertEquals("杭州", ((City) cities.getAdapter().getItem(hangzhou)).getName());
		cities.performItemClick(null, hangzhou, 0);
		assertTrue(switcher.isFinishing());
		assertEquals("杭州", Variables.getDefaultCity().getName());
		// The banner picks up the new default city only after the home screen resumes.
		back(main);
		assertEquals("杭州", text(main.get(), R.id.banner_text_city));
	}

	@Test
	public void locatedCityOtherThanTheDefaultIsOfferedAndKeepStopsAsking() {
		// Located in Beijing while the default is Shanghai, the app is expected to offer a switch.
		// The offer dialog's title names Shanghai.
		start("上海", 39.90, 116.40, "北京");
		AlertDialog offer = dialog();
		assertTrue(shadowOf(offer).getTitle().toString().contains("上海"));
		// The negative button turns off the citySwitchEnabled preference. A MainActivity built
		// directly afterwards must show no offer and keep Shanghai.
		press(offer, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(SettingHelper.getSharedPreferences(GlobalContext.getInstance(), "citySwitchEnabled", true));
		ShadowAlertDialog.reset();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("上海", Variables.getDefaultCity().getName());

		// Going through the splash again is expected to offer the switch once more; accepting
		// makes Beijing the default and the banner label.
		MainActivity main = start("上海", 39.90, 116.40, "北京").get();
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("北京", Variables.getDefaultCity().getName());
		assertEquals("北京", text(main, R.id.banner_text_city));
	}

	@Test
	public void searchByKeywordPagesKeepsHistoryAndOpensTheEvent() throws Exception {
		for (int i = 0; i < 12; i++) {
			// Each longitude differs by a tiny step so the twelve events sort in a fixed order by
			// distance.
			event("羽毛球 " + i, 121471000 + i);
		}
		event("篮球赛", 121471000, "sport_id", "2");
		MainActivity main = start().get();
		click(main, R.id.banner_text_search);
		ActivitySearch search = next(main, ActivitySearch.class);
		// The history panel stays hidden until a keyword has been searched.
		assertEquals(View.GONE, search.findViewById(R.id.layout_history).getVisibility());
		click(search, R.id.text_search);
		// An empty keyword only raises a toast and starts nothing.
		assertEquals("请输入查询关键词", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(search).getNextStartedActivity());
		type(search, R.id.edit_search, "羽毛");
		click(search, R.id.text_search);
		Intent byKeyword = shadowOf(search).getNextStartedActivity();
		// The result screen is built from the intent the search started, so it receives the
		// keyword.
		ActivityController<ActivitySearchResult> results = Robolectric.buildActivity(ActivitySearchResult.class,
				byKeyword).setup();
		PullToRefreshListView list = (PullToRefreshListView) results.get().findViewById(R.id.list_event);
		loaded(list, 10);
		pull(list, false);
		List<String> all = loaded(list, 12);
		// Both pages together must hold twelve distinct titles, with no row repeated between
		// pages, and the other sport must not match.
		assertEquals(12, new java.util.HashSet<String>(all).size());
		assertFalse(all.contains("篮球赛"));
		// Adapter position 1 is the first event, position 0 being a header; the same position is
		// clicked, so the intent must carry that event's uid.
		SGActivity first = (SGActivity) list.getRefreshableView().getAdapter().getItem(1);
		list.getRefreshableView().performItemClick(null, 1, 0);
		Intent open = shadowOf(results.get()).getNextStartedActivity();
		assertEquals(ActivityHomepage.class.getName(), open.getComponent().getClassName());
		assertEquals(first.getUid(), open.getStringExtra("activity_id"));
		// Coming back to the results must keep all twelve rows instead of reloading only the first
		// page.
		back(results);
		assertEquals(all, loaded(list, 12));

		ActivitySearch again = Robolectric.buildActivity(ActivitySearch.class).setup().get();
		// A new search screen lists the earlier keyword in its history, and tapping it restarts
		// the search with that keyword.
		assertEquals(View.VISIBLE, again.findViewById(R.id.layout_history).getVisibility());
		ListView history = (ListView) again.findViewById(R.id.list_history);
		assertEquals("羽毛", history.getAdapter().getItem(0));
		history.performItemClick(null, 0, 0);
		assertEquals("羽毛", shadowOf(again).getNextStartedActivity().getStringExtra("keyword"));
	}

	@Test
	public void searchBySportCategoryListsThatSport() throws Exception {
		event("羽毛球局", 121471000);
		event("篮球赛", 121471000, "sport_id", "2");
		ActivitySearch search = Robolectric.buildActivity(ActivitySearch.class).setup().get();
		ListView sports = (ListView) search.findViewById(R.id.list_category);
		int basketball = -1;
		// Finds the category row labelled with the basketball name; the index stays -1 if no row
		// has that label.
		for (int i = 0; i < sports.getAdapter().getCount(); i++) {
			basketball = "篮球".equals(sports.getAdapter().getItem(i)) ? i : basketball;
		}
		sports.performItemClick(null, basketball, 0);
		ActivitySearchResult results = next(search, ActivitySearchResult.class);
		assertEquals(Arrays.asList("篮球赛"), loaded((PullToRefreshListView) results.findViewById(R.id.list_event), 1));
	}

	@Test
	public void rowPosterOpensAtFullSize() throws Exception {
		event("no poster", 121471000);
		event("with poster", 121472000, "sport_id", "2", "pictures", PNG);
		MainActivity main = start().get();
		PullToRefreshListView list = list(page(main, HomeFragmentNearby.class));
		// Ordered by distance, "no poster" (1000) comes before "with poster" (2000).
		loaded(list, 2);
		row(list, "no poster").findViewById(R.id.image_item_activity_poster).performClick();
		Intent icon = shadowOf(main).getNextStartedActivity();
		// A row without a picture opens its sport icon (image_from 2), shown as the badminton
		// drawable for sport 1. Tapping the full-size image closes it.
		assertEquals(2, icon.getIntExtra("image_from", -1));
		ShowBigImageActivity big = Robolectric.buildActivity(ShowBigImageActivity.class, icon).setup().get();
		ImageView image = (ImageView) big.findViewById(R.id.image_big);
		assertEquals(R.drawable.sport_badminton, shadowOf(image.getDrawable()).getCreatedFromResId());
		image.performClick();
		assertTrue(big.isFinishing());

		row(list, "with poster").findViewById(R.id.image_item_activity_poster).performClick();
		Intent poster = shadowOf(main).getNextStartedActivity();
		assertEquals(0, poster.getIntExtra("image_from", -1));
		// Adapter position 2 is the second event, after the header at 0 and "no poster" at 1. Its
		// first original picture URL must be served by the test server.
		SGActivity withPoster = (SGActivity) list.getRefreshableView().getAdapter().getItem(2);
		assertEquals(withPoster.getOriginal_pic_urls().get(0), poster.getStringExtra("imagePath"));
		assertTrue(poster.getStringExtra("imagePath").startsWith(server.baseUrl()));
	}

	@Test
	public void updateLaterGoesOnAndARequiredUpdateLaterClosesTheApp() {
		Variables.setDefaultCity(CityDBTask.getByName("上海"));
		// Offers a non-required version 2.0. The positive button is expected to postpone the
		// update and let the splash go on to the home screen.
		StubServer.setUpdate(2, "2.0", false, "修正", new byte[] { 1, 2, 3 });
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AlertDialog offer = dialog();
		assertEquals("软件版本更新", shadowOf(offer).getTitle().toString());
		press(offer, DialogInterface.BUTTON_POSITIVE);
		next(splash, MainActivity.class);

		ShadowAlertDialog.reset();
		// Version 3.0 is marked required, so postponing must finish the splash without starting
		// anything.
		StubServer.setUpdate(3, "3.0", true, "必须更新", new byte[] { 1, 2, 3 });
		splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void updateNowDownloadsWithProgressAndHandsTheFileToTheInstaller() throws Exception {
		byte[] apk = new byte[5000];
		// A 5000-byte body filled with 7s, compared byte for byte with the downloaded file.
		Arrays.fill(apk, (byte) 7);
		StubServer.setUpdate(2, "2.0", false, "修正", apk);
		Application app = RuntimeEnvironment.getApplication();
		PackageManager pm = app.getPackageManager();
		Signature key = new Signature("0a0b0c");
		// The installed package and the archive at APK_FILE_NAME are given the same signature, so
		// the downloaded file is reported as signed by the installed app's signer.
		shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] { key };
		PackageInfo archive = new PackageInfo();
		archive.packageName = app.getPackageName();
		archive.signatures = new Signature[] { key };
		shadowOf(pm).setPackageArchiveInfo(new File(Constants.APK_FILE_NAME).getAbsolutePath(), archive);

		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AlertDialog offer = dialog();
		// The negative button is expected to start the download at once.
		press(offer, DialogInterface.BUTTON_NEGATIVE);
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(splash).getNextStartedActivity();
				return started[0] != null;
			}
		});
		// The download must end by handing the saved file to the installer as a package-archive
		// view intent.
		assertEquals(Intent.ACTION_VIEW, started[0].getAction());
		assertEquals("application/vnd.android.package-archive", started[0].getType());
		assertEquals(new File(Constants.APK_FILE_NAME).getAbsolutePath(), started[0].getData().getPath());
		assertArrayEquals(apk, Files.readAllBytes(new File(Constants.APK_FILE_NAME).toPath()));
		ProgressBar progress = (ProgressBar) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.update_progress);
		// The progress bar must have passed 90 once the install intent is started; the check does
		// not require exactly 100.
		assertTrue(progress.getProgress() > 90);
	}
}
