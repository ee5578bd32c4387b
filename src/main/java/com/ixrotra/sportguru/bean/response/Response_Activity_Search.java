/*
 * Bundles activity search results with a total and four per-day counters; every field starts empty
 * or at 0 and is replaced whole through its setter.
 */
package com.ixrotra.sportguru.bean.response;

import com.ixrotra.sportguru.bean.SGActivity;

import java.util.ArrayList;
import java.util.List;

public class Response_Activity_Search {

	/**
	 * Starts empty, not null, until setActivities replaces the reference.
	 */
	private List<SGActivity> activities = new ArrayList<SGActivity>();
	private int total_number = 0;
	/**
	 * The day0, day1, day2 and dayn counters are independent ints; nothing here checks that they
	 * sum to total_number or match the list size.
	 */
	private int day0_number = 0;
	private int day1_number = 0;
	private int day2_number = 0;
	private int dayn_number = 0;


	public List<SGActivity> getActivities() {
		return activities;
	}

	public void setActivities(List<SGActivity> activities) {
		this.activities = activities;
	}

	public int getTotal_number() {
		return total_number;
	}

	public void setTotal_number(int total_number) {
		this.total_number = total_number;
	}

	public int getDay0_number() {
		return day0_number;
	}

	public void setDay0_number(int day0_number) {
		this.day0_number = day0_number;
	}

	public int getDay1_number() {
		return day1_number;
	}

	public void setDay1_number(int day1_number) {
		this.day1_number = day1_number;
	}

	public int getDay2_number() {
		return day2_number;
	}

	public void setDay2_number(int day2_number) {
		this.day2_number = day2_number;
	}

	public int getDayn_number() {
		return dayn_number;
	}

	public void setDayn_number(int dayn_number) {
		this.dayn_number = dayn_number;
	}

	
}
