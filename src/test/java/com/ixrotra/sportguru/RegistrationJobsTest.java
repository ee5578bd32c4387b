/*
 * Exercises event registration and the frequent-contact screens against the stub server. event and
 * contact create records through the server API, and homepage builds the event page and waits for
 * its title. The tests walk the chain homepage, ActivityRegister, ActivityRegisterContactList,
 * ActivityFrequentlyContact, ActivityAddFreqContact by clicking: next gets the screen each click
 * starts, and returnResult carries a finished screen's result back to its parent. chooseTicket
 * strings these steps together to fill one ticket, while row and tapRow lay the contact list out
 * so its rows exist as child views. Each test then checks toasts, on-screen totals and the
 * server's registration, contact and upcoming-activity lists.
 */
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
import org.robolectric.RuntimeEnvironment;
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
	/**
	 * One hour in milliseconds; event start and end times are offsets from now in these units.
	 */
	private static final long HOUR = 3600000L;

	/**
	 * Token of the single organizer account; the first event call creates it, and later events in
	 * the same test reuse it.
	 */
	private String organizerToken;

	/** An organizer (another phone) creates an event starting in startHours; returns its id. */
	private int event(long startHours, String... extra) throws Exception {
		// Creating the organizer only once lets a test that makes two events, such as the
		// cancellation test, use one organizer number.
		if (organizerToken == null) {
			organizerToken = newUser("13900000009", "secret9", "Org").get("token").getAsString();
		}
		long start = System.currentTimeMillis() + startHours * HOUR;
		// Defaults for every event: price 20 for each sex, a two-hour span, city 2 and es_name;
		// the extra key/value pairs are appended after these.
		String[] base = { "token", organizerToken, "title", "Evening game", "sport_id", "1", "city_id", "2",
				"list_start_at", String.valueOf(start), "list_end_at", String.valueOf(start + 2 * HOUR),
				"man_price", "20", "woman_price", "20", "es_name", "true" };
		// Grows base and copies extra after it; for example, the 18 base strings plus
		// "people","5","es_phone","true" give 22 strings, in order.
		String[] all = Arrays.copyOf(base, base.length + extra.length);
		System.arraycopy(extra, 0, all, base.length, extra.length);
		return api("activity/create.json", all).get("uid").getAsInt();
	}

	/**
	 * The token pair goes first and the contact's field pairs follow, then the contact is created
	 * for that account.
	 */
	private JsonObject contact(String token, String... fields) throws Exception {
		String[] all = Arrays.copyOf(new String[] { "token", token }, 2 + fields.length);
		System.arraycopy(fields, 0, all, 2, fields.length);
		return api("users/create/freq_contact.json", all);
	}

	/**
	 * Polls until the title text is non-empty, taken as the event details having loaded; the
	 * controller is returned so tests can pause and resume the page.
	 */
	private ActivityController<ActivityHomepage> homepage(int id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityHomepage.class);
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

	/** Hands the result the child screen set back to the screen that started it. */
	private static void returnResult(Activity child, Activity parent) {
		// The child must already be finishing; the parent then receives the child's result code
		// and intent through the shadow, and idling the looper runs the parent's follow-up work.
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/**
	 * Polls instead of asserting once because these toasts follow a server reply.
	 */
	private static void waitToast(final String message) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return message.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** The frequent-contact rows as the list shows them. */
	private static ListView rows(final ActivityFrequentlyContact screen, final int count) {
		// The rows live in the refreshable view inside PullToRefreshListView; polling for the row
		// at index count - 1 means that, for example, count 2 waits for the second contact row.
		final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.list_freq_contact)).getRefreshableView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return row(list, count - 1) != null;
			}
		});
		return list;
	}

	/**
	 * A forced measure and layout at 480 by 1600 pixels makes the ListView create child views;
	 * without it getChildCount stays at zero.
	 */
	private static View row(ListView list, int index) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 1600);
		int found = 0;
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			// Only children tagged with the adapter's ViewHolder count as contact rows, and any
			// other child is skipped; found++ == index compares before incrementing, so index 0
			// matches the first such row.
			if (child.getTag() instanceof ActivityFrequentlyContactAdapter.ViewHolder && found++ == index) {
				return child;
			}
		}
		// Null means that row has not been laid out yet; rows keeps polling on it.
		return null;
	}

	private static void tapRow(ListView list, int index) {
		View view = row(list, index);
		// The click uses the row's adapter position from getPositionForView, which can differ from
		// its index among contact rows.
		list.performItemClick(view, list.getPositionForView(view), 0);
	}

	/** Picks the ticket at position and the contacts at the given rows of my frequent contacts. */
	private ActivityRegisterContactList openTicket(ActivityRegister register, int position) {
		final ListView tickets = (ListView) register.findViewById(R.id.list_ticket);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return tickets.getCount() > 0;
			}
		});
		// Clicks only once the ticket list has items, then returns the contact-list screen that
		// the click starts.
		tickets.performItemClick(null, position, 0);
		return next(register, ActivityRegisterContactList.class);
	}

	/**
	 * When picks are given, opens the picker from the right area, waits for contacts rows, taps
	 * each picked index and passes the choice back; the contact list is then confirmed and handed
	 * back to the register screen. With no picks the ticket is confirmed with nobody chosen, which
	 * the empty-people check relies on.
	 */
	private void chooseTicket(ActivityRegister register, int position, int contacts, int... picks) {
		ActivityRegisterContactList people = openTicket(register, position);
		if (picks.length > 0) {
			people.findViewById(R.id.right_area).performClick();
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
	}

	@Test
	public void registeringJoinsTheEventWithTheChosenContacts() throws Exception {
		// The 'people' value 5 is the capacity the homepage shows as 0/5 before anyone registers.
		int id = event(72, "people", "5", "es_phone", "true");
		String token = newUser("13800000091", "secret1", "Me").get("token").getAsString();
		contact(token, "realname", "Zhang San", "mobile", "13811112222");
		// The contact is created through the API before signing in, so the picker loads it from
		// the server.
		signIn("13800000091", "secret1");

		ActivityController<ActivityHomepage> home = homepage(id);
		assertEquals("报名", text(home.get(), R.id.button_activityhome_register));
		assertEquals("人数：0/5", text(home.get(), R.id.text_activityhome_regiter_number));
		click(home.get(), R.id.button_activityhome_register);
		ActivityRegister register = next(home.get(), ActivityRegister.class);
		assertEquals("Evening game", text(register, R.id.text_register_title));

		// Ticket 0, one contact row expected, row 0 picked: one person at price 20 gives the 20.0
		// total.
		chooseTicket(register, 0, 1, 0);
		assertEquals("已选1人，合计20.0元", text(register, R.id.text_register_total));
		click(register, R.id.button_register_submit);
		waitToast("报名成功");
		assertTrue(register.isFinishing());

		// The server records one registration paying 20.0, matching the total shown on screen.
		JsonArray regs = api("activity/registration/list.json", "token", token, "activity_id", String.valueOf(id))
				.getAsJsonArray("registrations");
		assertEquals(1, regs.size());
		assertEquals(20.0, regs.get(0).getAsJsonObject().get("pay_money").getAsDouble(), 0);
		// Pausing and resuming makes the homepage reload, so the count rises to 1/5 and the button
		// switches to the cancel label.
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
		// Capacity 2 with three contacts lets the test exceed the limit by one.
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

		// Submitting with no ticket, then with a ticket but no people, gives a toast that is
		// asserted at once, without waiting.
		click(register, R.id.button_register_submit);
		assertEquals("请选择票种", ShadowToast.getTextOfLatestToast());
		chooseTicket(register, 0, 3);
		click(register, R.id.button_register_submit);
		assertEquals("请选择参加活动的人", ShadowToast.getTextOfLatestToast());

		// Three people at 20 each: 3 x 20 = 60.0, over the capacity of 2, and the refusal toast is
		// likewise asserted without waiting.
		chooseTicket(register, 0, 3, 0, 1, 2);
		assertEquals("已选3人，合计60.0元", text(register, R.id.text_register_total));
		click(register, R.id.button_register_submit);
		assertEquals("报名名额已满,如需报名，可以组织者电话联系", ShadowToast.getTextOfLatestToast());

		// down to two people (one row deleted), but meanwhile another phone takes a place
		int other = newUser("13800000093", "secret3", "Other").getAsJsonObject("user").get("id").getAsInt();
		// Another account takes one of the two places directly on the stub server, so two people
		// pass the screen's own check but the server refuses them.
		StubServer.register(id, other, 0);
		ActivityRegisterContactList people = openTicket(register, 0);
		final ListView list = (ListView) people.findViewById(R.id.list_freq_contact);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getCount() == 3;
			}
		});
		// Lays the list out so child 2, the third person, exists and its delete icon can be
		// clicked.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 1600);
		list.getChildAt(2).findViewById(R.id.imageview_delete).performClick();
		click(people, R.id.button_ok);
		returnResult(people, register);
		// After one of three is deleted: 2 x 20 = 40.0.
		assertEquals("已选2人，合计40.0元", text(register, R.id.text_register_total));
		click(register, R.id.button_register_submit);
		// The server's refusal arrives as a toast, the register screen stays open, and the server
		// holds only the other account's registration.
		waitToast("报名名额已满");
		assertFalse(register.isFinishing());
		assertEquals(1, api("activity/registration/list.json", "token", token, "activity_id", String.valueOf(id))
				.getAsJsonArray("registrations").size());
	}

	/** The contacts chosen for a ticket of the event, as ActivityRegister hands it on. */
	private ActivityRegisterContactList ticketContacts(int eventId, String userId, Integer... ids) {
		Ticket ticket = new Ticket();
		ticket.setActivity_id(eventId);
		ticket.setUser_id(Integer.parseInt(userId));
		ticket.setPeople_per_ticket(1);
		ticket.setFreq_contact_ids(new ArrayList<Integer>(Arrays.asList(ids)));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityRegisterContactList.class);
		intent.putExtra("ticket", ticket);
		return Robolectric.buildActivity(ActivityRegisterContactList.class, intent).setup().get();
	}

	/**
	 * Finds a contact by realname in the server's list; returns -1 when none matches.
	 */
	private int contactId(String token, String name) throws Exception {
		for (com.google.gson.JsonElement e : api("users/search/freq_contact.json", "token", token)
				.getAsJsonArray("contacts")) {
			if (name.equals(e.getAsJsonObject().get("realname").getAsString())) {
				return e.getAsJsonObject().get("id").getAsInt();
			}
		}
		return -1;
	}

	@Test
	public void frequentContactsMarkMissingDataAreCompletedAndPicked() throws Exception {
		int id = event(72, "es_phone", "false", "es_email", "true");
		JsonObject me = newUser("13800000094", "secret4", "Me");
		String token = me.get("token").getAsString();
		contact(token, "realname", "Li", "email", "li@example.com");
		contact(token, "realname", "Wu", "mobile", "13811113333");
		int li = contactId(token, "Li");
		signIn("13800000094", "secret4");

		// The ticket already holds Li, so the contact list shows that one row before the picker
		// opens.
		final ActivityRegisterContactList people = ticketContacts(id, me.getAsJsonObject("user").get("id").getAsString(), li);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) people.findViewById(R.id.list_freq_contact)).getCount() == 1;
			}
		});
		people.findViewById(R.id.right_area).performClick();
		// The picker is built from the intent the contact list started, keeping its controller so
		// it can be paused and resumed later.
		ActivityController<ActivityFrequentlyContact> picker = Robolectric.buildActivity(ActivityFrequentlyContact.class,
				shadowOf(people).getNextStartedActivity()).setup();
		ActivityFrequentlyContact freq = picker.get();
		// The picker's static user_ids carries the ids already on the ticket.
		assertEquals(Arrays.asList(li), ActivityFrequentlyContact.user_ids);
		ListView list = rows(freq, 2);
		// phone is not required by this event, email is: Li is complete, Wu is not
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.checkBox_frequently_content).getVisibility());
		assertEquals("请完善用户信息", ((android.widget.TextView) row(list, 1).findViewById(R.id.textview_frequently_prompt))
				.getText().toString());

		// Tapping the incomplete row opens the contact form for Wu instead of checking it; the
		// form hides the phone field because this event does not ask for it.
		tapRow(list, 1);
		ActivityAddFreqContact edit = next(freq, ActivityAddFreqContact.class);
		assertEquals(View.GONE, edit.findViewById(R.id.layout_phone).getVisibility());
		assertEquals(View.VISIBLE, edit.findViewById(R.id.layout_name).getVisibility());
		assertEquals("Wu", text(edit, R.id.edit_name));
		// An address without a domain is refused before saving; the full address then saves, and
		// the form clears its name field when done, which is what the poll waits for.
		type(edit, R.id.edit_email, "wu@");
		click(edit, R.id.text_register);
		assertEquals("电子邮件格式错误", ShadowToast.getTextOfLatestToast());
		type(edit, R.id.edit_email, "wu@example.com");
		click(edit, R.id.text_register);
		final ActivityAddFreqContact form = edit;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(form, R.id.edit_name).isEmpty();
			}
		});

		picker.pause().resume(); // back from the form, the list loads again
		final ListView refreshed = rows(freq, 2);
		// Polls until Wu's row shows a checkbox, meaning the reloaded data now counts Wu as
		// complete.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return row(refreshed, 1).findViewById(R.id.checkBox_frequently_content).getVisibility() == View.VISIBLE;
			}
		});
		list = refreshed;
		// Picking both rows returns both ids to the contact list, which shows two rows; confirming
		// writes them, Li first, into the ticket with a sold number of 2.
		tapRow(list, 0);
		tapRow(list, 1);
		click(freq, R.id.button_frequently_contact_ok);
		returnResult(freq, people);
		assertEquals(2, ((ListView) people.findViewById(R.id.list_freq_contact)).getCount());
		click(people, R.id.button_ok);
		Ticket ticket = shadowOf(people).getResultIntent().getParcelableExtra("ticket");
		assertEquals(Arrays.asList(li, contactId(token, "Wu")), ticket.getFreq_contact_ids());
		assertEquals(2, ticket.getSold_number());
	}

	@Test
	public void addingAContactChecksTheFieldsTheEventRequires() throws Exception {
		int id = event(72, "es_phone", "true", "es_email", "true", "es_certificate_type", "true",
				"es_emergency_contact", "true", "es_emergency_phone", "true");
		JsonObject me = newUser("13800000095", "secret5", "Me");
		String token = me.get("token").getAsString();
		signIn("13800000095", "secret5");
		ActivityRegisterContactList people = ticketContacts(id, me.getAsJsonObject("user").get("id").getAsString());
		people.findViewById(R.id.right_area).performClick();
		ActivityFrequentlyContact freq = next(people, ActivityFrequentlyContact.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// this event's requirements (the statics keep the last screen's until its load ends)
				return !ActivityFrequentlyContact.es_age && ActivityFrequentlyContact.es_phone
						&& ActivityFrequentlyContact.es_email && ActivityFrequentlyContact.es_certificate_type
						&& ActivityFrequentlyContact.es_emergency_contact && ActivityFrequentlyContact.es_emergency_phone;
			}
		});
		// The right button opens an empty form for a new contact; the age field is hidden because
		// this event does not require it.
		freq.findViewById(R.id.right_btn_text).performClick();
		ActivityAddFreqContact add = next(freq, ActivityAddFreqContact.class);
		assertEquals("完成", text(add, R.id.text_register));
		assertEquals(View.GONE, add.findViewById(R.id.layout_age).getVisibility());

		// The first failing field gives the toast, in the order phone, email, ID, emergency
		// contact, emergency phone, then name; each step fixes one field to reach the next check.
		type(add, R.id.edit_phone, "123");
		click(add, R.id.text_register);
		assertEquals("电话号码格式错误", ShadowToast.getTextOfLatestToast());
		type(add, R.id.edit_phone, "13811114444");
		type(add, R.id.edit_email, "zhao");
		click(add, R.id.text_register);
		assertEquals("电子邮件格式错误", ShadowToast.getTextOfLatestToast());
		type(add, R.id.edit_email, "zhao@example.com");
		((android.widget.Spinner) add.findViewById(R.id.spinner_id_type)).setSelection(1);
		click(add, R.id.text_register);
		assertEquals("请输入您的护照信息", ShadowToast.getTextOfLatestToast());
		type(add, R.id.edit_id, "E1234567");
		click(add, R.id.text_register);
		assertEquals("请输入紧急联系人名称", ShadowToast.getTextOfLatestToast());
		type(add, R.id.edit_emergency_contact, "Mum");
		type(add, R.id.edit_emergency_phone, "555");
		click(add, R.id.text_register);
		assertEquals("电话号码格式错误", ShadowToast.getTextOfLatestToast());
		type(add, R.id.edit_emergency_phone, "13811115555");
		click(add, R.id.text_register);
		// The missing-name toast is polled for, and the server still lists no contacts, so nothing
		// was saved.
		waitToast("请输入联系人姓名");
		assertEquals(0, api("users/search/freq_contact.json", "token", token).getAsJsonArray("contacts").size());

		type(add, R.id.edit_name, "Zhao");
		click(add, R.id.text_register);
		final ActivityAddFreqContact form = add;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(form, R.id.edit_name).isEmpty();
			}
		});
		JsonObject saved = api("users/search/freq_contact.json", "token", token).getAsJsonArray("contacts").get(0)
				.getAsJsonObject();
		assertEquals("E1234567", saved.get("passport").getAsString());
		assertEquals("", saved.get("identification_card").getAsString());
		assertEquals("13811115555", saved.get("emergency_phone").getAsString());
	}

	@Test
	public void cancellingMyRegistrationBeforeTheDeadlineLeavesTheEvent() throws Exception {
		// Both events get advance_of_cancellation 2, one starting in 1 hour and the other in 72,
		// so only the later one can still be cancelled.
		int soon = event(1, "advance_of_cancellation", "2");
		int later = event(72, "advance_of_cancellation", "2");
		JsonObject me = newUser("13800000096", "secret6", "Me");
		String token = me.get("token").getAsString();
		int myId = me.getAsJsonObject("user").get("id").getAsInt();
		// Registration goes straight through the stub server, putting me on both events without
		// the register screens.
		StubServer.register(soon, myId, 0);
		StubServer.register(later, myId, 0);
		signIn("13800000096", "secret6");

		ActivityHomepage home = homepage(soon).get();
		assertEquals("取消报名", text(home, R.id.button_activityhome_register));
		// For the soon event the click only toasts that the deadline has passed, and no dialog
		// appears.
		click(home, R.id.button_activityhome_register);
		assertEquals("取消报名时间已经截止，如有疑问，运动发起者联系！", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		home = homepage(later).get();
		click(home, R.id.button_activityhome_register);
		// The later event opens a dialog with a description field, and its negative button submits
		// the cancellation.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.edit_description)).setText("Busy");
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitToast("运动取消成功");
		assertTrue(home.isFinishing());
		// After cancelling, only the soon event remains in my upcoming list.
		JsonArray upcoming = api("activity/search/byjoiner/upcoming.json", "token", token).getAsJsonArray("activities");
		assertEquals(1, upcoming.size());
		assertEquals(String.valueOf(soon), upcoming.get(0).getAsJsonObject().get("uid").getAsString());
	}
}
