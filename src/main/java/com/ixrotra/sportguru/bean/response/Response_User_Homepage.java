/*
 * Read-only holder for a user's homepage data: profile details, whether the viewer follows the
 * user, one comment summary, six verification flags and the recent activities. The fields have
 * getters but no constructor or setters, so nothing in this class writes them. Until they are
 * filled they keep Java defaults: null for objects and lists, 0 and false for primitives.
 */
package com.ixrotra.sportguru.bean.response;

import com.ixrotra.sportguru.bean.ActivityForUserAndClubHomepage;
import java.util.List;

/**
 * users/homepage.json: the user twin of Response_Club_Homepage.
 */
public class Response_User_Homepage {
	private int id;
	private String nickname;
	private String avatar_large;
	private String gender;
	/**
	 * Stored as a long, unlike comment_date, which is kept as text.
	 */
	private long birthday;
	private String register_city_name;
	private String description;
	/**
	 * Sport ids as Integers; CommonUtils.convertListToArray turns such a list into an int array.
	 */
	private List<Integer> favorite_sport_ids;
	private boolean followed_by_me;
	/**
	 * Comment summary: a count and a score, plus the nickname, date and text of a single comment.
	 */
	private int comment_number;
	private float comment_score;
	private String comment_user_nickname;
	private String comment_date;
	private String comment_text;
	/**
	 * Six independent verification flags, one per channel; each defaults to false.
	 */
	private boolean verified_mobilephone;
	private boolean verified_email;
	private boolean verified_id_card;
	private boolean verified_weibo;
	private boolean verified_weixin;
	private boolean verified_qq;
	private List<ActivityForUserAndClubHomepage> recent_activity_list;

	public int getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar_large() {
		return avatar_large;
	}

	public String getGender() {
		return gender;
	}

	public long getBirthday() {
		return birthday;
	}

	public String getRegister_city_name() {
		return register_city_name;
	}

	public String getDescription() {
		return description;
	}

	public List<Integer> getFavorite_sport_ids() {
		return favorite_sport_ids;
	}

	public boolean isFollowed_by_me() {
		return followed_by_me;
	}

	public int getComment_number() {
		return comment_number;
	}

	public float getComment_score() {
		return comment_score;
	}

	public String getComment_user_nickname() {
		return comment_user_nickname;
	}

	public String getComment_date() {
		return comment_date;
	}

	public String getComment_text() {
		return comment_text;
	}

	public boolean isVerified_mobilephone() {
		return verified_mobilephone;
	}

	public boolean isVerified_email() {
		return verified_email;
	}

	public boolean isVerified_id_card() {
		return verified_id_card;
	}

	public boolean isVerified_weibo() {
		return verified_weibo;
	}

	public boolean isVerified_weixin() {
		return verified_weixin;
	}

	public boolean isVerified_qq() {
		return verified_qq;
	}

	public List<ActivityForUserAndClubHomepage> getRecent_activity_list() {
		return recent_activity_list;
	}
}
