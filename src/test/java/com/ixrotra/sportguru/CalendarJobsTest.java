package com.ixrotra.sportguru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrotra.sportguru.bean.SGActivity;
import com.ixrotra.sportguru.support.setting.SettingHelper;
import com.ixrotra.sportguru.ui.MainActivity;
import com.ixrotra.sportguru.ui.setting.Login;

import sportguru.stubserver.StubServer;

public class CalendarJobsTest extends AppTestBase {
	private static final long HOUR = 3600000L;

	private String orgToken;
	private int orgId;

	/** The organizer (another phone) creates an event from startHours to endHours from now; returns its id. */
	private int event(String title, long startHours, long endHours) throws Exception {
		if (orgToken == null) {
			JsonObject org = newUser("13900001009", "secret9", "Org");
			orgToken = org.get("token").getAsString();
			orgId = org.getAsJsonObject("user").get("id").getAsInt();
		}
		long now = System.currentTimeMillis();
		return api("activity/create.json", "token", orgToken, "title", title, "sport_id", "1", "city_id", "2",
				"list_start_at", String.valueOf(now + startHours * HOUR), "list_end_at",
				String.valueOf(now + endHours * HOUR), "man_price", "0", "woman_price", "0").get("uid").getAsInt();
	}

	/** The organizer moves the event's times (e.g. into the past once people registered). */
	private void move(int id, long startHours, long endHours) throws Exception {
		long now = System.currentTimeMillis();
		api("activity/update.json", "token", orgToken, "activity_id", String.valueOf(id), "start_time",
				String.valueOf(now + startHours * HOUR), "end_time", String.valueOf(now + endHours * HOUR));
	}

	private static int id(JsonObject session) {
		return session.getAsJsonObject("user").get("id").getAsInt();
	}

	private static ListView list(Fragment page) {
		return ((PullToRefreshListView) page.getView().findViewById(R.id.listView)).getRefreshableView();
	}

	private static List<String> titles(Fragment page) {
		ListAdapter adapter = ((HeaderViewListAdapter) list(page).getAdapter()).getWrappedAdapter();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			out.add(((SGActivity) adapter.getItem(i)).getTitle());
		}
		return out;
	}

	private static boolean noData(Fragment page) {
		return page.getView().findViewById(R.id.layout_no_data).getVisibility() == View.VISIBLE;
	}

	/** Swipes the calendar to a page and waits until it shows these events (or its "no data" panel). */
	private static Fragment page(ViewPager pager, int index, String... expected) {
		pager.setCurrentItem(index);
		final Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
		final List<String> want = Arrays.asList(expected);
		waitFor(() -> page.getView() != null && titles(page).equals(want) && (want.size() > 0 || noData(page)));
		return page;
	}

	@Test
	public void myCalendarFillsAfterLoginWithMyEventsInThePagesOfTheirTimes() throws Exception {
		JsonObject me = newUser("13900001001", "secret1", "Me");
		int upcoming = event("Upcoming game", 48, 50), ongoing = event("Ongoing game", 24, 26);
		int passed = event("Passed game", 30, 32), liked = event("Liked game", 72, 74);
		event("Other game", 10, 12);
		for (int id : new int[] { upcoming, ongoing, passed }) {
			StubServer.register(id, id(me), 0);
		}
		move(ongoing, -1, 1);
		move(passed, -3, -1);

		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		click(main, R.id.tab_calendar);
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		Fragment first = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
		View panel = first.getView().findViewById(R.id.layout_login);
		assertEquals(View.VISIBLE, panel.getVisibility());
		panel.performClick();
		controller.pause();
		Login login = next(main, Login.class);
		type(login, R.id.mobile, "13900001001");
		type(login, R.id.password, "secret1");
		click(login, R.id.login_button);
		waitFor(() -> login.isFinishing());
		controller.resume();

		page(pager, 0, "Upcoming game");
		assertEquals(View.GONE, panel.getVisibility());
		// the collected page showed "no data" before I favourited an event: a later load hides it
		page(pager, 1);
		api("activity/relationship/create.json", "token", me.get("token").getAsString(), "activity_id",
				String.valueOf(liked));
		page(pager, 2, "Passed game");
		Fragment collected = page(pager, 1, "Liked game");
		assertFalse(noData(collected));
		page(pager, 3, "Ongoing game");
		page(pager, 4, "Passed game");
	}

	@Test
	public void organizersCalendarShowsTheEventsICreatedByTheirTimes() throws Exception {
		int upcoming = event("Upcoming game", 48, 50), ongoing = event("Ongoing game", 24, 26);
		newUser("13900001002", "secret2", "Someone");
		SettingHelper.setEditor(GlobalContext.getInstance(), "isOrganizerView", true);
		signIn("13900001009", "secret9");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.tab_calendar_organizer);
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		page(pager, 0, "Ongoing game", "Upcoming game");
		Fragment ongoingPage = page(pager, 1);
		Fragment passedPage = page(pager, 2);

		move(ongoing, -1, 1);
		move(upcoming, -3, -1);
		page(pager, 0);
		assertFalse(noData(page(pager, 1, "Ongoing game")));
		assertFalse(noData(page(pager, 2, "Upcoming game")));
		assertTrue(ongoingPage != passedPage);
	}
}
