/*
 * Profile of one user: identity, personal details, sport preferences, location, follow relations
 * and verification flags, all read-only. equals and hashCode look at id alone. So in hash sets and
 * maps two instances with the same id count as the same key, whatever their other fields hold, and
 * the later one does not add a second entry.
 */
package com.ixrotra.sportguru.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Equal when the ids are equal: the user lists skip a user they already hold with List.contains.
 */
public class UserBean {

	private String id;
	private String name;
	private String screen_name;
	private String gender;
	private long birthday;
	private String city;
	private String description;
	/**
	 * Sport ids are Strings here, while ActivityRegistration and ClubMemberBean use Integer lists;
	 * the getter returns this same list.
	 */
	private List<String> favorite_sport_ids = new ArrayList<String>();
	private String profile_image_url;
	private String avatar_large;
	private float score;
	private String distance;
	private int last_longitude;
	private int last_latitude;
	private String mobile_name;
	private String easemob_id;
	private boolean follow_me;
	private boolean followed_by_me;
	private boolean verified_mobilephone;
	private boolean verified_email;
	private boolean verified_id_card;
	private boolean verified_weibo;
	private boolean verified_weixin;
	private boolean verified_qq;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getScreen_name() {
		return screen_name;
	}

	public String getGender() {
		return gender;
	}

	public long getBirthday() {
		return birthday;
	}

	public String getCity() {
		return city;
	}

	public String getDescription() {
		return description;
	}

	public List<String> getFavorite_sport_ids() {
		return favorite_sport_ids;
	}

	public String getProfile_image_url() {
		return profile_image_url;
	}

	public String getAvatar_large() {
		return avatar_large;
	}

	public float getScore() {
		return score;
	}

	public String getDistance() {
		return distance;
	}

	public int getLast_longitude() {
		return last_longitude;
	}

	public int getLast_latitude() {
		return last_latitude;
	}

	public String getMobile_name() {
		return mobile_name;
	}

	public String getEasemob_id() {
		return easemob_id;
	}

	public boolean isFollow_me() {
		return follow_me;
	}

	public boolean isFollowed_by_me() {
		return followed_by_me;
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

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// instanceof is false for null, so equals(null) returns false instead of throwing.
		if (!(o instanceof UserBean))
			return false;
		String otherId = ((UserBean) o).id;
		// Two null ids count as equal, and a null id never equals a non-null one. Example: two
		// users with id "7" are equal even if their names differ.
		return id == null ? otherId == null : id.equals(otherId);
	}

	@Override
	public int hashCode() {
		// A null id hashes to 0, in line with equals treating two null ids as equal, so equal
		// objects always share a hash code.
		return id == null ? 0 : id.hashCode();
	}
}
