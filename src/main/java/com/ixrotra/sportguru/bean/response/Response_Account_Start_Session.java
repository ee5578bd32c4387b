package com.ixrotra.sportguru.bean.response;

import com.ixrotra.sportguru.bean.UserBean;

/**
 * user is null when a third-party account is not registered yet.
 */
public class Response_Account_Start_Session {

	private String token;
	private long expired_at;
	private UserBean user;

	public String getToken() {
		return token;
	}

	public long getExpired_at() {
		return expired_at;
	}

	public UserBean getUser() {
		return user;
	}
}
