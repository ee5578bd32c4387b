/*
 * Holds two SGClub lists, attention and recommend, plus one total_number shared by both; nothing
 * here keeps that count in step with either list size.
 */
package com.ixrotra.sportguru.bean.response;

import com.ixrotra.sportguru.bean.SGClub;

import java.util.ArrayList;
import java.util.List;

public class Response_Club_Recommend_Attention {

	/**
	 * Both lists start empty, so reading them before any setter runs gives no clubs, not null.
	 */
	private List<SGClub> attentionClubList = new ArrayList<SGClub>();
	private List<SGClub> recommendClubList = new ArrayList<SGClub>();
	private int total_number = 0;

	public List<SGClub> getAttentionClubList() {
		return attentionClubList;
	}

	public void setAttentionClubList(List<SGClub> attentionClubList) {
		this.attentionClubList = attentionClubList;
	}

	public List<SGClub> getRecommendClubList() {
		return recommendClubList;
	}

	public void setRecommendClubList(List<SGClub> recommendClubList) {
		this.recommendClubList = recommendClubList;
	}

	public int getTotal_number() {
		return total_number;
	}

	public void setTotal_number(int total_number) {
		this.total_number = total_number;
	}
}
