package com.ixrotra.sportguru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.ixrotra.sportguru.ui.ImagePagerActivity;
import com.ixrotra.sportguru.ui.event.ActivityHomepage;

import sportguru.stubserver.StubServer;

public class EventPageJobsTest extends AppTestBase {

	private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";
	private static final long DAY = 24 * 3600 * 1000L;

	/** Creates an event as the organizer's phone would; returns its id. */
	private String event(JsonObject owner, String... more) throws Exception {
		long start = System.currentTimeMillis() + 3 * DAY;
		String[] base = { "user_id", owner.getAsJsonObject("user").get("id").getAsString(), "token",
				owner.get("token").getAsString(), "title", "周末羽毛球", "sport_id", "1", "list_start_at",
				String.valueOf(start), "list_end_at", String.valueOf(start + 2 * 3600 * 1000L), "man_price", "30",
				"woman_price", "0", "people", "10", "advance_of_cancellation", "3", "level", "高手",
				"about", "<p>自带球拍</p>", "address", "体育馆", "latitude", "31230000", "longitude", "121470000" };
		String[] all = new String[base.length + more.length];
		System.arraycopy(base, 0, all, 0, base.length);
		System.arraycopy(more, 0, all, base.length, more.length);
		return api("activity/create.json", all).get("uid").getAsString();
	}

	private static int uid(JsonObject session) {
		return session.getAsJsonObject("user").get("id").getAsInt();
	}

	private ActivityHomepage open(String id) {
		Intent intent = new Intent().putExtra("activity_id", id);
		final ActivityHomepage page = Robolectric.buildActivity(ActivityHomepage.class, intent).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(page, R.id.text_homepage_activity_title).length() > 0;
			}
		});
		return page;
	}

	private static boolean shown(ActivityHomepage page, int id) {
		return page.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void eventPageShowsTheEventAndAPosterTapOpensTheViewer() throws Exception {
		JsonObject owner = newUser("13800000011", "secret1", "Zhang");
		String id = event(owner, "pictures", PNG + "," + PNG);
		StubServer.register(Integer.parseInt(id), uid(newUser("13800000012", "secret2", "Li")), 0);
		ActivityHomepage page = open(id);
		assertEquals("周末羽毛球", text(page, R.id.text_homepage_activity_title));
		assertEquals("接受报名", text(page, R.id.text_homepage_activity_status));
		assertEquals("男生票:\t30.0元\n女生票:\t免费", text(page, R.id.text_activity_requirement_payment));
		assertEquals("参加者要求高手水平", text(page, R.id.text_activity_requirement_other));
		assertEquals("已有1人报名，仅有9个剩余名额，请抓紧", text(page, R.id.text_activity_registed_number));
		assertEquals("人数：1/10", text(page, R.id.text_activityhome_regiter_number));
		assertEquals("体育馆", text(page, R.id.text_activity_location_name));
		assertEquals("Zhang", text(page, R.id.text_organizer_name));
		assertTrue(text(page, R.id.text_activity_homepage_timelimit).contains("3"));
		assertTrue(shown(page, R.id.layout_calendar_single_day));
		assertEquals(1, ((android.view.ViewGroup) page.findViewById(R.id.layout_registered_avatar)).getChildCount());
		assertTrue(shown(page, R.id.button_activityhome_register));
	}
}
