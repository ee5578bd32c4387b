package com.ixrotra.sportguru.bean;

import com.google.gson.Gson;

/**
 * A Weibo user as users/show returns it. gender is "m" or "f".
 */
public class WeiboUser {

	private String name;
	private String gender;
	private String location;
	private String avatar_hd;

	public String getName() {
		return name;
	}

	public String getGender() {
		return gender;
	}

	public String getLocation() {
		return location;
	}

	public String getAvatar_hd() {
		return avatar_hd;
	}

	public static WeiboUser parse(String json) {
		return new Gson().fromJson(json, WeiboUser.class);
	}
}
