/*
 * Carries five int counters behind plain getters and setters, with no other logic. Each starts at
 * 0, so a counter that was never set cannot be told apart from one set to 0. Nothing keeps the
 * counters consistent with one another.
 */
package com.ixrotra.sportguru.bean.response;

public class Response_Activity_Calendar_Summary {

	/**
	 * Like the other four counters, this accepts any int, negatives included; no setter here
	 * clamps or checks its argument.
	 */
	private int launch_not_approved_number;

	private int launch_not_started_number;
	
	private int joining_not_commented_number;
	
	private int joining_not_started_number;
	
	private int invited_not_started_number;
	
	public int getLaunch_not_approved_number() {
		return launch_not_approved_number;
	}

	public void setLaunch_not_approved_number(int launch_not_approved_number) {
		this.launch_not_approved_number = launch_not_approved_number;
	}

	public int getLaunch_not_started_number() {
		return launch_not_started_number;
	}

	public void setLaunch_not_started_number(int launch_not_started_number) {
		this.launch_not_started_number = launch_not_started_number;
	}

	public int getJoining_not_commented_number() {
		return joining_not_commented_number;
	}

	public void setJoining_not_commented_number(int joining_not_commented_number) {
		this.joining_not_commented_number = joining_not_commented_number;
	}

	public int getJoining_not_started_number() {
		return joining_not_started_number;
	}

	public void setJoining_not_started_number(int joining_not_started_number) {
		this.joining_not_started_number = joining_not_started_number;
	}

	public int getInvited_not_started_number() {
		return invited_not_started_number;
	}

	public void setInvited_not_started_number(int invited_not_started_number) {
		this.invited_not_started_number = invited_not_started_number;
	}

}
