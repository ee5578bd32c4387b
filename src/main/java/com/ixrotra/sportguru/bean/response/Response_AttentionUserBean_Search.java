/*
 * Pairs a list of AttentionUserBean entries with a total count for one response.
 */
package com.ixrotra.sportguru.bean.response;

import com.ixrotra.sportguru.bean.AttentionUserBean;

import java.util.ArrayList;
import java.util.List;

public class Response_AttentionUserBean_Search {

	/**
	 * Starts empty rather than null; setAttentionUserBeanList stores the given reference, so later
	 * changes to that list show up here.
	 */
	private List<AttentionUserBean> attentionUserBeanList = new ArrayList<AttentionUserBean>();
	private int total_number = 0;


	public List<AttentionUserBean> getAttentionUserBeanList() {
		return attentionUserBeanList;
	}



	public void setAttentionUserBeanList(List<AttentionUserBean> attentionUserBeanList) {
		this.attentionUserBeanList = attentionUserBeanList;
	}



	public int getTotal_number() {
		return total_number;
	}

	public void setTotal_number(int total_number) {
		this.total_number = total_number;
	}

}
