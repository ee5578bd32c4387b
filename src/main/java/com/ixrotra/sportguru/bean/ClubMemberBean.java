/*
 * Read-only record of one club member's profile, role in the club and last known position. It has
 * only getters; the boolean getters are named is plus the field name, as in isIs_administrator.
 */
package com.ixrotra.sportguru.bean;

import java.util.ArrayList;
import java.util.List;

public class ClubMemberBean {

	private int member_id;
	private String name;
	private String screen_name;
	private String profile_image_url;
	private String gender;
	private long birthday;
	private float score;
	private int participation_count;
	private String status;
	private boolean is_administrator;
	private boolean is_self;
	private String description;
	/**
	 * Starts empty so the getter does not return null by default; the getter hands out this same
	 * list, so callers share it.
	 */
	private List<Integer> favorite_sport_ids = new ArrayList<Integer>();
	/**
	 * Coordinates are plain ints, stored as given; this class does no conversion.
	 */
	private int last_longitude;
	private int last_latitude;
	private long last_login_time;

	public int getMember_id() {
		return member_id;
	}

	public String getName() {
		return name;
	}

	public String getScreen_name() {
		return screen_name;
	}

	public String getProfile_image_url() {
		return profile_image_url;
	}

	public String getGender() {
		return gender;
	}

	public long getBirthday() {
		return birthday;
	}

	public float getScore() {
		return score;
	}

	public int getParticipation_count() {
		return participation_count;
	}

	public String getStatus() {
		return status;
	}

	public boolean isIs_administrator() {
		return is_administrator;
	}

	public boolean isIs_self() {
		return is_self;
	}

	public String getDescription() {
		return description;
	}

	public List<Integer> getFavorite_sport_ids() {
		return favorite_sport_ids;
	}

	public int getLast_longitude() {
		return last_longitude;
	}

	public int getLast_latitude() {
		return last_latitude;
	}

	public long getLast_login_time() {
		return last_login_time;
	}
}
