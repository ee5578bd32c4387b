package com.ixrotra.sportguru.bean;

/**
 * type 0 is a user; any other type is a club.
 */
public class OrganizerBean {

	private int id;
	private int type;
	private String name;
	private String avatar;

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getAvatar() {
		return avatar;
	}
}
