/*
 * Pairs a list of activities with a total count for one response.
 */
package com.ixrotra.sportguru.bean.response;

import com.ixrotra.sportguru.bean.SGActivity;

import java.util.ArrayList;
import java.util.List;

public class Response_Activity_Search_Attention {

	/**
	 * Empty by default; the setter swaps in the caller's list without copying it.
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

	/**
	 * Includes the whole activity list, so the output grows with each element's own toString.
	 */
	@Override
	public String toString() {
		return "Response_Activity_Search_Attention [activities=" + activities + ", total_number=" + total_number + "]";
	}

}
