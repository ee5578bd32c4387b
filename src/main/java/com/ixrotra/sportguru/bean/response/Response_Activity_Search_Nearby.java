/*
 * Carries a list of activities and a total count for one response.
 */
package com.ixrotra.sportguru.bean.response;

import com.ixrotra.sportguru.bean.SGActivity;

import java.util.ArrayList;
import java.util.List;

public class Response_Activity_Search_Nearby {

	/**
	 * Starts empty, with total_number at 0; the setters replace each value with no check between
	 * them.
	 */
	private List<SGActivity> activities = new ArrayList<SGActivity>();
	private int total_number = 0;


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

	
}
