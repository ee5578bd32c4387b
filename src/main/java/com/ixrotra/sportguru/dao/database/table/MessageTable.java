/*
 * Column names for stored chat messages: type, direction, text, the other party's ids, nicknames
 * and avatars, status, chat type, two timestamps, an id, the owning user and a uuid.
 */
package com.ixrotra.sportguru.dao.database.table;

public class MessageTable {
	
	public static final String TABLE_NAME = "message_table";
	public static final String MESSAGE_TYPE = "type";
	public static final String MESSAGE_DIRECT = "direct";
	public static final String MESSAGE_TEXT = "message_text";
	public static final String TALK_TO_IDS = "talk_to_ids";
	public static final String TALK_TO_NICKNAMES = "talk_to_nicknames";
	public static final String TALK_TO_AVATARS = "talk_to_avatars";
	public static final String STATUS = "status";
	public static final String CHAT_TYPE = "chat_type";
	/**
	 * In GetuiPushReceiver, the MessageBean fields with these names receive the local receive time
	 * and the sender's sent time from the push.
	 */
	public static final String HANDLED_AT = "handled_at";
	public static final String CREATED_AT = "created_at";
	public static final String ID = "id";
	public static final String USER_ID = "user_id";
	public static final String UUID = "uuid";
}
