/*
 * Request body for creating a club. It carries the requesting user and token, the club's name,
 * place, avatar and texts, and its favorite sports. Request_Club_Update extends it with an id.
 */
package com.ixrotra.sportguru.bean.request;

import java.util.ArrayList;
import java.util.List;

/**
 * favorite_sport_ids is always an ArrayList: ClubEdit casts it to one.
 */
public class Request_Club_Create {

	private int user_id;
	private String token;
	private String name;
	private int city_id;
	private int latitude;
	private int longitude;
	private String address;
	private String avatar;
	private String introduction;
	private String slogon;
	/**
	 * Starts empty so sports can be added through the getter before any set call; the getter
	 * returns this same list.
	 */
	private List<Integer> favorite_sport_ids = new ArrayList<Integer>();

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCity_id(int city_id) {
		this.city_id = city_id;
	}

	public void setLatitude(int latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(int longitude) {
		this.longitude = longitude;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public void setSlogon(String slogon) {
		this.slogon = slogon;
	}

	/**
	 * Stores the caller's list itself, so that list's runtime type replaces the default ArrayList.
	 */
	public void setFavorite_sport_ids(List<Integer> favorite_sport_ids) {
		this.favorite_sport_ids = favorite_sport_ids;
	}

	public List<Integer> getFavorite_sport_ids() {
		return favorite_sport_ids;
	}
}
