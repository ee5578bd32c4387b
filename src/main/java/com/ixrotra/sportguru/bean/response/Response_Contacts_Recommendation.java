/*
 * Reply with a list of users and a total_number, which start as an empty list and 0.
 */
package com.ixrotra.sportguru.bean.response;

import com.ixrotra.sportguru.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

public class Response_Contacts_Recommendation {

	private List<UserBean> users = new ArrayList<UserBean>();
	private int total_number = 0;

	public List<UserBean> getUsers() {
		return users;
	}

	public int getTotal_number() {
		return total_number;
	}
}
