/*
 * Pairs a total count with a list of ClubMemberBean entries for one response.
 */
package com.ixrotra.sportguru.bean.response;

import com.ixrotra.sportguru.bean.ClubMemberBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据名字|邮箱|手机号等过滤条件进行分类检索的俱乐部成员列表
 *
 */
public class Response_Club_Member_Search_By_Filter {

	private int total_number = 0;
	/**
	 * Starts empty; total_number starts at 0 and is set separately, not taken from this list's
	 * size.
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
