/*
 * Write-only record that pairs a search keyword with a user_id and a create_time; it has setters
 * only.
 */
package com.ixrotra.sportguru.bean;

public class EventSearchHistoryBean {

	private String keyword;
	private int user_id;
	private long create_time;

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}
}
