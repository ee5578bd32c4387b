/*
 * Request body for editing a user profile, sent with user_id and token; only favorite_sport_ids
 * can be read back.
 */
package com.ixrotra.sportguru.bean.request;

import java.util.ArrayList;
import java.util.List;

public class Request_User_Update {

	private int user_id;
	private String token;
	private String nickname;
	private String gender;
	private long birthday;
	private int city_id;
	private String description;
	private String avatar;
	/**
	 * Starts empty so sports can be added through the getter without calling the setter first.
	 */
	private List<Integer> favorite_sport_ids = new ArrayList<Integer>();

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}

	public void setCity_id(int city_id) {
		this.city_id = city_id;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * Keeps the passed list itself, so later changes made by the caller show up in the request,
	 * and passing null replaces the empty default.
	 */
	public void setFavorite_sport_ids(List<Integer> favorite_sport_ids) {
		this.favorite_sport_ids = favorite_sport_ids;
	}

	public List<Integer> getFavorite_sport_ids() {
		return favorite_sport_ids;
	}
}
