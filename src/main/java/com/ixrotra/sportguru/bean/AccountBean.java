/*
 * Holds the session of the logged-in user: token, expiry and user info. GlobalContext derives
 * login state, account id and token from one instance.
 */
package com.ixrotra.sportguru.bean;

public class AccountBean {

	private String access_token;
	private long expires_time;
	private UserBean info;

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public long getExpires_time() {
		return expires_time;
	}

	public void setExpires_time(long expires_time) {
		this.expires_time = expires_time;
	}

	public UserBean getInfo() {
		return info;
	}

	public void setInfo(UserBean info) {
		this.info = info;
	}
}
