package com.ixrotra.sportguru.bean.request;

import java.util.List;

/**
 * names and numbers are parallel lists: entry i of each is one contact.
 */
public class Request_Contacts_Upload {

	private int user_id;
	private String token;
	private List<String> names;
	private List<String> numbers;

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setNames(List<String> names) {
		this.names = names;
	}

	public void setNumbers(List<String> numbers) {
		this.numbers = numbers;
	}
}
