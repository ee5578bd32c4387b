/*
 * Carries FreqContact entries and a total_number; both are set independently, so total_number may
 * differ from contacts.size(), and a fresh instance holds an empty list and zero.
 */
package com.ixrotra.sportguru.bean.response;

import com.ixrotra.sportguru.bean.FreqContact;

import java.util.ArrayList;
import java.util.List;

public class Response_Get_Freq_Contact_By_Ids {

	private List<FreqContact> contacts = new ArrayList<FreqContact>();
	private int total_number = 0;

	public List<FreqContact> getContacts() {
		return contacts;
	}

	public void setContacts(List<FreqContact> contacts) {
		this.contacts = contacts;
	}

	public int getTotal_number() {
		return total_number;
	}

	public void setTotal_number(int total_number) {
		this.total_number = total_number;
	}
}
