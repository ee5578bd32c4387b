/*
 * Holds OrganizerBean entries and a total_number count; the list defaults to empty and
 * setOrganizers swaps in the given list itself, so passing null makes getOrganizers return null.
 */
package com.ixrotra.sportguru.bean.response;

import com.ixrotra.sportguru.bean.OrganizerBean;

import java.util.ArrayList;
import java.util.List;

public class Response_Friendships_Organizer_Followees {

	private List<OrganizerBean> organizers = new ArrayList<OrganizerBean>();
	private int total_number = 0;
	
	public int getTotal_number() {
		return total_number;
	}
	public void setTotal_number(int total_number) {
		this.total_number = total_number;
	}
	public List<OrganizerBean> getOrganizers() {
		return organizers;
	}
	public void setOrganizers(List<OrganizerBean> organizers) {
		this.organizers = organizers;
	}
}
