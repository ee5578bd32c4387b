/*
 * Read-only payload of one chat push, holding the message and its sender's details; values can
 * only be read through getters.
 */
package com.ixrotra.sportguru.bean;

/**
 * The payload of a chat push. type is a MessageBean.Type name, e.g. TXT.
 */
public class PushMessageBean {

	private int message_id;
	private String type;
	private String message_text;
	private int sender_id;
	private String sender_nickname;
	private String sender_avatar;
	/**
	 * Stored as a long; this class does not fix its unit.
	 */
	private long sent_at;

	public int getMessage_id() {
		return message_id;
	}

	public String getType() {
		return type;
	}

	public String getMessage_text() {
		return message_text;
	}

	public int getSender_id() {
		return sender_id;
	}

	public String getSender_nickname() {
		return sender_nickname;
	}

	public String getSender_avatar() {
		return sender_avatar;
	}

	public long getSent_at() {
		return sent_at;
	}
}
