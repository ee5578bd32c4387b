/*
 * Read-only blog record holding only an id and a user_id, each read through a getter.
 */
package com.ixrotra.sportguru.bean;

public class BlogBean {

	private int id;
	private int user_id;

	public int getId() {
		return id;
	}

	public int getUser_id() {
		return user_id;
	}
}
