/*
 * Holds the profile fields read from a QQ user-info JSON reply; parse builds an instance by
 * matching JSON keys to field names.
 */
package com.ixrotra.sportguru.bean;

import com.google.gson.Gson;

/**
 * A QQ user as get_user_info returns it.
 */
public class QQUser {

	private String nickname;
	private String gender;
	private String city;
	private String figureurl_qq_1;

	public String getNickname() {
		return nickname;
	}

	public String getGender() {
		return gender;
	}

	public String getCity() {
		return city;
	}

	public String getFigureurl_qq_1() {
		return figureurl_qq_1;
	}

	public static QQUser parse(String json) {
		// Creates a new Gson on each call; keys missing from the JSON leave their fields null, and
		// malformed JSON makes Gson throw.
		return new Gson().fromJson(json, QQUser.class);
	}
}
