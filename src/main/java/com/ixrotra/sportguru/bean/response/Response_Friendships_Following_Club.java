/*
 * Carries SGClub entries with a total_number that is set on its own, not derived from the list; an
 * untouched instance reports no clubs and zero.
 */
package com.ixrotra.sportguru.bean.response;

import com.ixrotra.sportguru.bean.SGClub;

import java.util.ArrayList;
import java.util.List;

public class Response_Friendships_Following_Club {
	
	private List<SGClub> clubs = new ArrayList<SGClub>();
	private int total_number = 0;

	public List<SGClub> getClubs() {
		return clubs;
	}

	public void setClubs(List<SGClub> clubs) {
		this.clubs = clubs;
	}

	public int getTotal_number() {
		return total_number;
	}

	public void setTotal_number(int total_number) {
		this.total_number = total_number;
	}
}
