package com.ixrotra.sportguru.bean;

/**
 * One recent event on a user or club home page.
 */
public class ActivityForUserAndClubHomepage {
	private int id;
	private String title;
	private long start;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public long getStart() {
		return start;
	}
}
