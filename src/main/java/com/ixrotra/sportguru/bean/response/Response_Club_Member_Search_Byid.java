/*
 * Holds a total count and a list of ClubMemberBean entries, each read and replaced through plain
 * accessors.
 */
package com.ixrotra.sportguru.bean.response;

import com.ixrotra.sportguru.bean.ClubMemberBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 按用户ID分类检索的俱乐部成员列表
 *
 */
public class Response_Club_Member_Search_Byid {

	private int total_number = 0;
	/**
	 * Defaults to an empty ArrayList, so an untouched response yields an empty member list.
	 */
	private List<ClubMemberBean> members = new ArrayList<ClubMemberBean>();


	public int getTotal_number() {
		return total_number;
	}

	public void setTotal_number(int total_number) {
		this.total_number = total_number;
	}

	public List<ClubMemberBean> getMembers() {
		return members;
	}

	public void setMembers(List<ClubMemberBean> members) {
		this.members = members;
	}

}
