/*
 * Drives the messaging screens end to end against the stub server. Each test creates accounts
 * through the server API, signs one in on this phone, and has other accounts send messages. The
 * newest inbox payload for each message goes to PushManager.deliverPayload, and the test then
 * checks the local message database, the posted notification, the unread counters and the Chat and
 * MessageList screens. Every test calls meAndOther first because it sets meId and meToken, which
 * push, the inbox checks and event creation read. Outcomes that arrive later are polled with
 * waitFor, and work posted to the main looper is flushed by idling it.
 */
package com.ixrotra.sportguru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.ixrotra.sportguru.bean.City;
import com.ixrotra.sportguru.bean.Conversation;
import com.ixrotra.sportguru.bean.MessageBean;
import com.ixrotra.sportguru.dao.database.MessageDBTask;
import com.ixrotra.sportguru.ui.MainActivity;
import com.ixrotra.sportguru.ui.Variables;
import com.ixrotra.sportguru.ui.event.ActivityHomepage;
import com.ixrotra.sportguru.ui.setting.Chat;
import com.ixrotra.sportguru.ui.setting.MessageList;

import sportguru.stubserver.MessageApi;
import sportguru.stubserver.StubServer;

public class MessageJobsTest extends AppTestBase {

	/**
	 * Id and token of the account signed in on this phone; meAndOther fills them, and push, the
	 * inbox polls and the event-notice test read them.
	 */
	private String meId, meToken;

	/** I sign in on this phone; returns the session of another phone's user. */
	private JsonObject meAndOther(String otherNickname) throws Exception {
		// Both accounts are created before signIn runs, so the phone ends up signed in as the
		// first number; the other account's session only lets the test act as a second phone.
		JsonObject me = newUser("13900000001", "secret1", "Me");
		meId = id(me);
		meToken = me.get("token").getAsString();
		JsonObject other = newUser("13900000002", "secret2", otherNickname);
		signIn("13900000001", "secret1");
		return other;
	}

	/**
	 * Reads user.id from a session object; used both for the phone's own user and for each sender.
	 */
	private static String id(JsonObject session) {
		return session.getAsJsonObject("user").get("id").getAsString();
	}

	/** The other phone sends me a message; the push service hands the server's payload to this phone. */
	private void push(JsonObject from, String text) throws Exception {
		// Sends through the server API as the sender, addressed to meId alone, so the message
		// lands in my inbox.
		api("system/message/send.json", "user_id", id(from), "token", from.get("token").getAsString(),
				"talk_to_ids", meId, "message_text", text);
		List<String> inbox = MessageApi.inbox(Integer.parseInt(meId));
		// The inbox grows with each push, so only its last element is this message; its raw UTF-8
		// bytes are handed to the push SDK the way a real push would arrive.
		PushManager.deliverPayload(RuntimeEnvironment.getApplication(), inbox.get(inbox.size() - 1).getBytes("UTF-8"));
		// Idling the main looper runs whatever the push handling posted, so the stored message and
		// the notification exist before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The default city (id 2) is set before MainActivity is built and set up, so the activity
	 * starts with it; the click then switches to the settings tab, where the message counters are
	 * shown.
	 */
	private static MainActivity settingsTab() {
		City shanghai = new City();
		shanghai.setId(2);
		shanghai.setName("上海");
		Variables.setDefaultCity(shanghai);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.tab_setting);
		return main;
	}

	/**
	 * Builds every adapter row with getView and a null convertView, so rows can be read even
	 * though the ListView was never laid out; from each it takes the text of the TextView with the
	 * given id.
	 */
	private static List<String> rows(ListView list, int id) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			out.add(((TextView) row.findViewById(id)).getText().toString());
		}
		return out;
	}

	@Test
	public void pushIsStoredNotifiedAndCountedOnTheSettingsTab() throws Exception {
		JsonObject li = meAndOther("Li");
		push(li, "明天打球吗");

		// One push from one sender gives exactly one conversation, keyed by the sender's id, whose
		// latest message is the pushed text.
		List<Conversation> conversations = MessageDBTask.getConversationList();
		assertEquals(1, conversations.size());
		assertEquals(id(li), conversations.get(0).getTalk_to_ids());
		assertEquals("明天打球吗", conversations.get(0).getLatest_message().getMessage_text());

		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification id 0 is read here, and the second push below reads id 0 again and expects
		// the second sender, so each push reuses that same notification slot.
		Notification notification = shadowOf(nm).getNotification(0);
		assertEquals("Li：发来一条消息", shadowOf(notification).getContentTitle().toString());
		// The pending intent must open Chat with the sender's id and the single-chat type; the
		// chat test below opens its conversation through exactly this intent.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(Chat.class.getName(), open.getComponent().getClassName());
		assertEquals(id(li), open.getStringExtra("talk_to_ids"));
		assertEquals(MessageBean.ChatType.SingleChat.value(), open.getIntExtra("chatType", -1));

		MainActivity main = settingsTab();
		// Both the settings row counter and the main tab badge show the single unread message.
		assertEquals("1", text(main, R.id.text_setting_message_count));
		assertEquals("1", text(main, R.id.text_main_message_count));

		// a new client id is bound to the signed-in user's alias
		PushManager.getInstance().bindAlias(RuntimeEnvironment.getApplication(), null);
		PushManager.getInstance().initialize(RuntimeEnvironment.getApplication());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("13900000001", PushManager.getInstance().getAlias());

		// a second sender's notification opens the chat with that sender
		JsonObject tang = newUser("13900000003", "secret3", "唐糖");
		push(tang, "在吗");
		open = shadowOf(shadowOf(nm).getNotification(0).contentIntent).getSavedIntent();
		assertEquals(id(tang), open.getStringExtra("talk_to_ids"));
	}

	@Test
	public void chatShowsOldestFirstMarksReadSendsAndRefusesEmpty() throws Exception {
		JsonObject li = meAndOther("Li");
		push(li, "第一条");
		push(li, "第二条");
		// Opens Chat from the notification's saved intent, as a tap on the notification would.
		Intent intent = shadowOf(shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0).contentIntent).getSavedIntent();
		final Chat chat = Robolectric.buildActivity(Chat.class, intent).setup().get();
		final ListView list = (ListView) chat.findViewById(R.id.list_chat_messages);
		// Messages are listed oldest first, and opening the chat resets the conversation's unread
		// count to zero.
		assertEquals(Arrays.asList("第一条", "第二条"), rows(list, R.id.text_chat_item_content));
		assertEquals(0, MessageDBTask.getConversationList().get(0).getUnread_message_count());

		// Sending with an empty input only shows a toast and adds no row, so the count stays at
		// the two received messages.
		click(chat, R.id.button_chat_send);
		assertEquals("请输入消息内容", ShadowToast.getTextOfLatestToast());
		assertEquals(2, list.getAdapter().getCount());

		type(chat, R.id.edit_chat_input, "好的");
		click(chat, R.id.button_chat_send);
		// The sent message is added to the list and the input cleared right away; its arrival at
		// the server and its delivered flag are polled afterwards.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("", text(chat, R.id.edit_chat_input));
		final int liId = Integer.parseInt(id(li));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return MessageApi.inbox(liId).size() == 1;
			}
		});
		// The inbox holds raw JSON text, so fields are checked by string match; sender_id is a
		// number, hence no quotes around meId.
		assertTrue(MessageApi.inbox(liId).get(0).contains("\"message_text\":\"好的\""));
		assertTrue(MessageApi.inbox(liId).get(0).contains("\"sender_id\":" + meId));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The stored conversation must hold the two received messages plus the sent one at
				// index 2, flagged delivered.
				List<MessageBean> stored = MessageDBTask.getConversationList().get(0).getMessage_list();
				return stored.size() == 3 && stored.get(2).isDelivered();
			}
		});
		assertEquals("好的", MessageDBTask.getConversationList().get(0).getLatest_message().getMessage_text());
	}

	@Test
	public void aMessageTheServerRefusesIsShownAsFailed() throws Exception {
		meAndOther("Li");
		// Chat is opened directly for id 999, which no test account was given, so the server
		// refuses the send.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Chat.class)
				.putExtra("chatType", MessageBean.ChatType.SingleChat.value()).putExtra("talk_to_ids", "999")
				.putExtra("talk_to_nicknames", "Nobody");
		Chat chat = Robolectric.buildActivity(Chat.class, intent).setup().get();
		type(chat, R.id.edit_chat_input, "hello");
		click(chat, R.id.button_chat_send);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Polls until the locally stored latest message becomes FAILED; the toast that
				// follows carries the server's error text.
				return MessageDBTask.getConversationList().get(0).getLatest_message().getStatus() == MessageBean.Status.FAILED;
			}
		});
		assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
		ListView list = (ListView) chat.findViewById(R.id.list_chat_messages);
		// The info line of the only row ends with the failure marker.
		assertTrue(rows(list, R.id.text_chat_item_info).get(0).endsWith("发送失败"));
	}

	@Test
	public void messageListHasOneRowPerConversationRefreshedOnPush() throws Exception {
		JsonObject li = meAndOther("Li");
		JsonObject wang = newUser("13900000003", "secret3", "Wang");
		push(li, "你好");
		MainActivity main = settingsTab();
		click(main, R.id.layout_setting_messages);
		// MessageList is already showing when the next two pushes arrive, so its rows must refresh
		// while it is open.
		MessageList messages = next(main, MessageList.class);
		push(wang, "周末见");
		push(li, "在吗");
		ListView list = (ListView) messages.findViewById(R.id.list_chat);
		// Rows are ordered by latest message: Li's second push comes after Wang's, so Li is first,
		// with 2 unread against Wang's 1.
		assertEquals(Arrays.asList("Li", "Wang"), rows(list, R.id.text_message_nickname));
		assertEquals(Arrays.asList("在吗", "周末见"), rows(list, R.id.text_message_latest));
		assertEquals(Arrays.asList("2", "1"), rows(list, R.id.text_message_unread));

		// Clicking position 1, Wang's row, must open Chat for that sender showing only that
		// sender's message.
		list.performItemClick(null, 1, 0);
		Chat chat = next(messages, Chat.class);
		assertEquals(id(wang), chat.getIntent().getStringExtra("talk_to_ids"));
		ListView chatList = (ListView) chat.findViewById(R.id.list_chat_messages);
		assertEquals(Arrays.asList("周末见"), rows(chatList, R.id.text_chat_item_content));
	}

	@Test
	public void organizerSendsANoticeToTheEventsRegistrants() throws Exception {
		JsonObject member = meAndOther("Zhao");
		// Starts three days ahead: 3 * 24 * 3600 * 1000 = 259200000 ms; the end is 7200000 ms, two
		// hours, later.
		long start = System.currentTimeMillis() + 3 * 24 * 3600 * 1000L;
		String eventId = api("activity/create.json", "user_id", meId, "token", meToken, "title", "周六羽毛球",
				"sport_id", "1", "city_id", "2", "list_start_at", String.valueOf(start),
				"list_end_at", String.valueOf(start + 7200000)).get("uid").getAsString();

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityHomepage.class)
				.putExtra("activity_id", eventId);
		// This first homepage is built while nobody is registered; the notice button becomes
		// visible only once the page has loaded, so it is polled before clicking.
		final ActivityHomepage empty = Robolectric.buildActivity(ActivityHomepage.class, intent).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return empty.findViewById(R.id.button_activityhome_notification).getVisibility() == View.VISIBLE;
			}
		});
		click(empty, R.id.button_activityhome_notification);
		assertEquals("暂时还没有人报名", ShadowToast.getTextOfLatestToast());
		// With no registrants the button only toasts and starts no activity.
		assertNull(shadowOf(empty).getNextStartedActivity());

		// Registers the other account directly on the stub server, then builds a fresh homepage so
		// the new registrant is loaded.
		StubServer.register(Integer.parseInt(eventId), Integer.parseInt(id(member)), 0);
		final ActivityHomepage page = Robolectric.buildActivity(ActivityHomepage.class, intent).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return page.findViewById(R.id.button_activityhome_notification).getVisibility() == View.VISIBLE;
			}
		});
		click(page, R.id.button_activityhome_notification);
		Chat chat = next(page, Chat.class);
		// The notice screen is a Chat in group mode; the sent text reaches the registrant's inbox
		// tagged with the event's id.
		assertEquals(MessageBean.ChatType.GroupChat.value(), chat.getIntent().getIntExtra("chatType", -1));
		type(chat, R.id.edit_chat_input, "集合时间改到九点");
		click(chat, R.id.button_chat_send);
		final int memberId = Integer.parseInt(id(member));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return MessageApi.inbox(memberId).size() == 1;
			}
		});
		String notice = MessageApi.inbox(memberId).get(0);
		assertTrue(notice.contains("\"message_text\":\"集合时间改到九点\""));
		assertTrue(notice.contains("\"activity_id\":" + eventId));
	}
}
