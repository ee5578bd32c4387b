/*
 * Reply holding an access_token and an openid, both read-only through getters.
 */
package com.ixrotra.sportguru.bean.response;

public class Response_System_Login_Get_Wx_Ak {

	private String access_token;
	private String openid;

	public String getAccess_token() {
		return access_token;
	}

	public String getOpenid() {
		return openid;
	}
}
