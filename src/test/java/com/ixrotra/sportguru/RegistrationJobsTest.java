package com.ixrotra.sportguru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrotra.sportguru.bean.Ticket;
import com.ixrotra.sportguru.ui.event.ActivityAddFreqContact;
import com.ixrotra.sportguru.ui.event.ActivityFrequentlyContact;
import com.ixrotra.sportguru.ui.event.ActivityFrequentlyContactAdapter;
import com.ixrotra.sportguru.ui.event.ActivityHomepage;
import com.ixrotra.sportguru.ui.event.ActivityRegister;
import com.ixrotra.sportguru.ui.event.ActivityRegisterContactList;

import sportguru.stubserver.StubServer;

public class RegistrationJobsTest extends AppTestBase {
	private static final long HOUR = 3600000L;

	private String organizerToken;

	/** An organizer (another phone) creates an event starting in startHours; returns its id. */
	private int event(long startHours, String... extra) throws Exception {
		if (organizerToken == null) {
			organizerToken = newUser("13900000009", "secret9", "Org").get("token").getAsString();
		}
		long start = System.currentTimeMillis() + startHours * HOUR;
		String[] base = { "token", organizerToken, "title", "Evening game", "sport_id", "1", "city_id", "2",
				"list_start_at", String.valueOf(start), "list_end_at", String.valueOf(start + 2 * HOUR),
				"man_price", "20", "woman_price", "20", "es_name", "true" };
		String[] all = Arrays.copyOf(base, base.length + extra.length);
		System.arraycopy(extra, 0, all, base.length, extra.length);
		return api("activity/create.json", all).get("uid").getAsInt();
	}

	private JsonObject contact(String token, String... fields) throws Exception {
		String[] all = Arrays.copyOf(new String[] { "token", token }, 2 + fields.length);
		System.arraycopy(fields, 0, all, 2, fields.length);
		return api("users/create/freq_contact.json", all);
	}

	private ActivityController<ActivityHomepage> homepage(int id) {
		Intent intent = new Intent(RuntimeEnvironment_application(), ActivityHomepage.class);
		intent.putExtra("activity_id", String.valueOf(id));
		final ActivityController<ActivityHomepage> controller = Robolectric.buildActivity(ActivityHomepage.class, intent)
				.setup();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(controller.get(), R.id.text_homepage_activity_title).length() > 0;
			}
		});
		return controller;
	}

	private static android.app.Application RuntimeEnvironment_application() {
		return org.robolectric.RuntimeEnvironment.getApplication();
	}

	/** Hands the result the child screen set back to the screen that started it. */
	private static void returnResult(Activity child, Activity parent) {
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static void waitToast(final String message) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return message.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** The frequent-contact rows as the list shows them. */
	private static ListView rows(final ActivityFrequentlyContact screen, final int count) {
		final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.list_freq_contact)).getRefreshableView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return row(list, count - 1) != null;
			}
		});
		return list;
	}

	private static View row(ListView list, int index) {
		list.measure(0, 0);
		list.layout(0, 0, 480, 1600);
		int found = 0;
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			if (child.getTag() instanceof ActivityFrequentlyContactAdapter.ViewHolder && found++ == index) {
				return child;
			}
		}
		return null;
	}

	private static void tapRow(ListView list, int index) {
		View view = row(list, index);
		list.performItemClick(view, list.getPositionForView(view), 0);
	}

	/** Picks the ticket at position and the contacts at the given rows of my frequent contacts. */
	private ActivityRegister chooseTicket(ActivityRegister register, int position, int contacts, int... picks) {
		final ListView tickets = (ListView) register.findViewById(R.id.list_ticket);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return tickets.getCount() > 0;
			}
		});
		tickets.performItemClick(null, position, 0);
		ActivityRegisterContactList people = next(register, ActivityRegisterContactList.class);
		if (picks.length > 0) {
			people.findViewById(R.id.layout_right).performClick();
			ActivityFrequentlyContact freq = next(people, ActivityFrequentlyContact.class);
			ListView list = rows(freq, contacts);
			for (int pick : picks) {
				tapRow(list, pick);
			}
			click(freq, R.id.button_frequently_contact_ok);
			returnResult(freq, people);
		}
		click(people, R.id.button_ok);
		returnResult(people, register);
		return register;
	}

	@Test
	public void registeringJoinsTheEventWithTheChosenContacts() throws Exception {
		int id = event(72, "people", "5", "es_phone", "true");
		String token = newUser("13800000091", "secret1", "Me").get("token").getAsString();
		contact(token, "realname", "Zhang San", "mobile", "13811112222");
		signIn("13800000091", "secret1");

		ActivityController<ActivityHomepage> home = homepage(id);
		assertEquals("报名", text(home.get(), R.id.button_activityhome_register));
		assertEquals("人数：0/5", text(home.get(), R.id.text_activityhome_regiter_number));
		click(home.get(), R.id.button_activityhome_register);
		ActivityRegister register = next(home.get(), ActivityRegister.class);
		assertEquals("Evening game", text(register, R.id.text_register_title));

		chooseTicket(register, 0, 1, 0);
		assertEquals("已选1人，合计20.0元", text(register, R.id.text_register_total));
		click(register, R.id.button_register_submit);
		waitToast("报名成功");
		assertTrue(register.isFinishing());

		JsonArray regs = api("activity/registration/list.json", "token", token, "activity_id", String.valueOf(id))
				.getAsJsonArray("registrations");
		assertEquals(1, regs.size());
		home.pause().resume();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(home.get(), R.id.text_activityhome_regiter_number).equals("人数：1/5");
			}
		});
		assertEquals("取消报名", text(home.get(), R.id.button_activityhome_register));
		JsonArray upcoming = api("activity/search/byjoiner/upcoming.json", "token", token).getAsJsonArray("activities");
		assertEquals(1, upcoming.size());
		assertEquals(String.valueOf(id), upcoming.get(0).getAsJsonObject().get("uid").getAsString());
	}

	@Test
	public void registerRefusesNoPeopleAFullEventAndTheServersRefusal() throws Exception {
		int id = event(72, "people", "2");
		JsonObject me = newUser("13800000092", "secret2", "Me");
		String token = me.get("token").getAsString();
		contact(token, "realname", "A", "mobile", "13811110001");
		contact(token, "realname", "B", "mobile", "13811110002");
		contact(token, "realname", "C", "mobile", "13811110003");
		signIn("13800000092", "secret2");
		ActivityController<ActivityHomepage> home = homepage(id);
		click(home.get(), R.id.button_activityhome_register);
		ActivityRegister register = next(home.get(), ActivityRegister.class);

		click(register, R.id.button_register_submit);
		assertEquals("请选择票种", ShadowToast.getTextOfLatestToast());
		chooseTicket(register, 0, 3);
		click(register, R.id.button_register_submit);
		assertEquals("请选择参加活动的人", ShadowToast.getTextOfLatestToast());

		chooseTicket(register, 0, 3, 0, 1, 2);
		assertEquals("已选3人，合计60.0元", text(register, R.id.text_register_total));
		click(register, R.id.button_register_submit);
		assertEquals("报名名额已满,如需报名，可以组织者电话联系", ShadowToast.getTextOfLatestToast());

		// down to two people, but meanwhile another phone takes a place
		int other = newUser("13800000093", "secret3", "Other").getAsJsonObject("user").get("id").getAsInt();
		StubServer.register(id, other, 0);
		chooseTicket(register, 1, 3, 0, 1);
		click(register, R.id.button_register_submit);
		waitToast("报名名额已满");
		assertFalse(register.isFinishing());
		assertEquals(1, api("activity/registration/list.json", "token", token, "activity_id", String.valueOf(id))
				.getAsJsonArray("registrations").size());
	}
}
