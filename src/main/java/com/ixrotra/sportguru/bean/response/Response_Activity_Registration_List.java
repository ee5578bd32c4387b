/*
 * Returns one page of activity registrations with two separate counters, exposed through plain
 * accessors.
 */
package com.ixrotra.sportguru.bean.response;

import com.ixrotra.sportguru.bean.ActivityRegistration;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取报名的列表，包括团队和个人
 *
 */
public class Response_Activity_Registration_List {

	/**
	 * Starts as an empty ArrayList, so an untouched response yields an empty list rather than
	 * null.
	 */
	private List<ActivityRegistration> registrations = new ArrayList<ActivityRegistration>();
	
	/**
	 * Both counters start at 0 and are set by the caller; neither is derived from the list size.
	 */
	private int total_number = 0;
	private int register_number = 0;

	public int getTotal_number() {
		return total_number;
	}

	public void setTotal_number(int total_number) {
		this.total_number = total_number;
	}

	public List<ActivityRegistration> getRegistrations() {
		return registrations;
	}

	public void setRegistrations(List<ActivityRegistration> registrations) {
		this.registrations = registrations;
	}

	public int getRegister_number() {
		return register_number;
	}

	public void setRegister_number(int register_number) {
		this.register_number = register_number;
	}

}
