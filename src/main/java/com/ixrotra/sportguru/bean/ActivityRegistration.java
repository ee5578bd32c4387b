/*
 * Record of one user's registration for an activity, with profile details, score, sport
 * preferences and payment. It has only getters, so its values cannot be changed through this
 * class.
 */
package com.ixrotra.sportguru.bean;

import java.util.ArrayList;
import java.util.List;

public class ActivityRegistration {

	private int user_id;
	private String avatar;
	private String nickname;
	private String gender;
	private int age;
	private float score;
	private String description;
	/**
	 * Starts as an empty list so the getter does not return null by default; the getter returns
	 * this same list, so changes made by callers show up here.
	 */
	private List<Integer> favorite_sport_ids = new ArrayList<Integer>();
	private boolean self;
	private int represent_number;
	private double pay_money;

	public int getUser_id() {
		return user_id;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public String getGender() {
		return gender;
	}

	public int getAge() {
		return age;
	}

	public float getScore() {
		return score;
	}

	public String getDescription() {
		return description;
	}

	public List<Integer> getFavorite_sport_ids() {
		return favorite_sport_ids;
	}

	public boolean isSelf() {
		return self;
	}

	public int getRepresent_number() {
		return represent_number;
	}

	public double getPay_money() {
		return pay_money;
	}
}
