/*
 * Pairs a list of ActivitySearchCount entries with a total, both set through plain accessors.
 */
package com.ixrotra.sportguru.bean.response;

import com.ixrotra.sportguru.bean.ActivitySearchCount;

import java.util.ArrayList;
import java.util.List;

public class Response_Activity_Search_Count {

	/**
	 * Starts empty; total_number starts at 0 and is not computed from these entries.
	 */
	private List<ActivitySearchCount> counts = new ArrayList<ActivitySearchCount>();
	private int total_number = 0;


	public List<ActivitySearchCount> getCounts() {
		return counts;
	}


	public void setCounts(List<ActivitySearchCount> counts) {
		this.counts = counts;
	}


	public int getTotal_number() {
		return total_number;
	}


	public void setTotal_number(int total_number) {
		this.total_number = total_number;
	}
}
