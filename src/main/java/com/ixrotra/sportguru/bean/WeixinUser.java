/*
 * Holds the fields read from a WeChat user-info JSON reply; parse fills an instance with Gson by
 * matching JSON keys to field names.
 */
package com.ixrotra.sportguru.bean;

import com.google.gson.Gson;

/**
 * A WeChat user as sns/userinfo returns it. sex 2 is female.
 */
public class WeixinUser {

	private String openid;
	private String nickname;
	/**
	 * An int code, unlike the String gender used by the other user types here.
	 */
	private int sex;
	private String city;
	private String headimgurl;

	public String getOpenid() {
		return openid;
	}

	public String getNickname() {
		return nickname;
	}

	public int getSex() {
		return sex;
	}

	public String getCity() {
		return city;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public static WeixinUser parse(String json) {
		return new Gson().fromJson(json, WeixinUser.class);
	}
}
