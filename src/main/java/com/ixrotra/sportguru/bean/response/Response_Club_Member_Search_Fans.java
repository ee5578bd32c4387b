/*
 * Carries club member results as a list of ClubMemberBean plus a total_number that nothing here
 * ties to the list size; defaults are an empty list and zero.
 */
package com.ixrotra.sportguru.bean.response;

import com.ixrotra.sportguru.bean.ClubMemberBean;

import java.util.ArrayList;
import java.util.List;

public class Response_Club_Member_Search_Fans {

	private List<ClubMemberBean> members=new ArrayList<ClubMemberBean>();
	private int total_number=0;
	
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
