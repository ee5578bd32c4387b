/*
 * Update reply holding a success flag and a UserBean; both are read only through getters.
 */
package com.ixrotra.sportguru.bean.response;

import com.ixrotra.sportguru.bean.UserBean;

public class Response_User_Update {

	private boolean result;
	private UserBean user;

	public UserBean getUser() {
		return user;
	}

	public boolean getResult() {
		return result;
	}
}
