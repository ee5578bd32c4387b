/*
 * Pairs a list of activities with a total count; the two are filled independently by whoever
 * builds the response.
 */
package com.ixrotra.sportguru.bean.response;

import com.ixrotra.sportguru.bean.SGActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 按用户ID检索的未开始的活动列表
 *
 */
public class Response_Activity_Search_Byuser_Not_Started {

	/**
	 * Empty rather than null by default, so an unfilled response can still be iterated.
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
