/*
 * Writes each MessageBean into message_table and groups the stored rows into Conversation objects.
 * add flattens a message into columns and stores every enum through value(); read reverses this
 * with the matching valueOf(int), so the two must list the same columns. getConversationList scans
 * all rows newest first and folds them into a map keyed by chat type and talk_to_ids. Each public
 * call has a variant that takes the database and one that uses DatabaseHelper's writable database.
 */
package com.ixrotra.sportguru.dao.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrotra.sportguru.bean.Conversation;
import com.ixrotra.sportguru.bean.MessageBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Chat messages, one row per message keyed by its uuid. Conversations are built from the rows,
 * one per talk_to_ids and chat type.
 */
public class MessageDBTask {

	private MessageDBTask() {

	}

	private static SQLiteDatabase getWsd(){
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
		return databaseHelper.getWritableDatabase();
	}

	public static void add(MessageBean message) {
		add(getWsd(), message);
	}
	public static void add(SQLiteDatabase db, MessageBean message) {
		ContentValues cv = new ContentValues();
		cv.put("uuid", message.getUuid());
		cv.put("id", message.getId());
		cv.put("type", message.getType().value());
		// direct is a public field, not a getter, here and in read.
		cv.put("direct", message.direct.value());
		cv.put("chat_type", message.getChatType().value());
		cv.put("user_id", message.getUser_id());
		cv.put("talk_to_ids", message.getTalk_to_ids());
		cv.put("talk_to_nicknames", message.getTalk_to_nicknames());
		cv.put("talk_to_avatars", message.getTalk_to_avatars());
		cv.put("message_text", message.getMessage_text());
		cv.put("status", message.getStatus().value());
		cv.put("handled_at", message.getHandled_at());
		cv.put("created_at", message.getCreated_at());
		// A row with an existing uuid is overwritten instead of duplicated, so adding a message
		// again after a status change updates it.
		db.replace("message_table", "uuid", cv);
	}

	/**
	 * One conversation per talk_to_ids and chat type, newest first. Each holds its messages in
	 * time order, the latest one, and the count of received messages not yet read.
	 */
	public static List<Conversation> getConversationList() {
		return getConversationList(getWsd());
	}
	public static List<Conversation> getConversationList(SQLiteDatabase db) {
		// LinkedHashMap keeps insertion order, and because rows arrive newest first, conversations
		// come out ordered by their newest message.
		Map<String, Conversation> conversations = new LinkedHashMap<String, Conversation>();
		// Ties on created_at fall back to handled_at, also descending.
		String sql = "select * from message_table order by created_at desc, handled_at desc";
		Cursor c = db.rawQuery(sql, null);
		while (c.moveToNext()) {
			MessageBean message = read(c);
			// For example, a chat type value of 1 with talk_to_ids "12" gives the key "1_12", so
			// the same ids under another chat type form a separate conversation.
			String key = message.getChatType().value() + "_" + message.getTalk_to_ids();
			Conversation conversation = conversations.get(key);
			if (conversation == null) {
				conversation = new Conversation();
				conversation.setTalk_to_ids(message.getTalk_to_ids());
				conversation.setTalk_to_nicknames(message.getTalk_to_nicknames());
				conversation.setTalk_to_avatars(message.getTalk_to_avatars());
				conversation.setChatType(message.getChatType());
				// The first row seen for a key is its newest, so it becomes the latest message and
				// supplies the names and avatars.
				conversation.setLatest_message(message);
				conversation.setMessage_list(new ArrayList<MessageBean>());
				conversations.put(key, conversation);
			}
			// Inserting at index 0 reverses the descending scan, which leaves each list oldest
			// first.
			conversation.getMessage_list().add(0, message);
			// A message counts as unread when it was received by this side and is still in status
			// RECEIVED.
			if (message.direct == MessageBean.Direct.RECEIVE && message.getStatus() == MessageBean.Status.RECEIVED) {
				conversation.setUnread_message_count(conversation.getUnread_message_count() + 1);
			}
		}
		c.close();
		return new ArrayList<Conversation>(conversations.values());
	}

	private static MessageBean read(Cursor c) {
		MessageBean message = new MessageBean();
		message.setUuid(c.getString(c.getColumnIndex("uuid")));
		message.setId(c.getInt(c.getColumnIndex("id")));
		message.setType(MessageBean.Type.valueOf(c.getInt(c.getColumnIndex("type"))));
		message.direct = MessageBean.Direct.valueOf(c.getInt(c.getColumnIndex("direct")));
		message.setChatType(MessageBean.ChatType.valueOf(c.getInt(c.getColumnIndex("chat_type"))));
		message.setUser_id(c.getInt(c.getColumnIndex("user_id")));
		message.setTalk_to_ids(c.getString(c.getColumnIndex("talk_to_ids")));
		message.setTalk_to_nicknames(c.getString(c.getColumnIndex("talk_to_nicknames")));
		message.setTalk_to_avatars(c.getString(c.getColumnIndex("talk_to_avatars")));
		message.setMessage_text(c.getString(c.getColumnIndex("message_text")));
		message.setStatus(MessageBean.Status.valueOf(c.getInt(c.getColumnIndex("status"))));
		message.setHandled_at(c.getLong(c.getColumnIndex("handled_at")));
		message.setCreated_at(c.getLong(c.getColumnIndex("created_at")));
		return message;
	}
}
