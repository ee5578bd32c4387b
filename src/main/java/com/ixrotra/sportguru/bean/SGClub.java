/*
 * Holds one club's profile, membership records and activity figures, and carries part of them
 * between Android components as a Parcelable. Membership is kept as four parallel lists (ids,
 * avatars, status codes and admin flags), where index i in each list describes the same member.
 * The administrator and membership helpers walk memberIdList and read the other lists at the same
 * index, so those lists must be at least as long as it. writeToParcel and CREATOR.createFromParcel
 * must handle the same fields in the same order, since a parcel carries no field names.
 */
package com.ixrotra.sportguru.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SGClub implements Parcelable {
	private String uid;
	private String creatorUid;
	private String creatorName;
	private String name;
	private long time;
	private String avatar;
	/**
	 * Member lists start empty rather than null. createFromParcel relies on this when it reads
	 * into them, and it lets the helper loops run on a club with no members.
	 */
	private List<Integer> memberIdList = new ArrayList<Integer>();
	private List<String> memberAvatarList = new ArrayList<String>();
	/**
	 * Status codes are compared as strings: memberSize and isMember accept "2", "5" or "8",
	 * isWaitingForReview accepts "1" or "7", and isInvited accepts "4".
	 */
	private List<String> memberStatusList = new ArrayList<String>();
	/**
	 * Unboxed in the helper methods, so a null entry throws NullPointerException there.
	 */
	private List<Boolean> memberIsAdminList = new ArrayList<Boolean>();
	private List<String> sportTypeList = new ArrayList<String>();
	private String distance;
	private int latitude;
	private int longitude;
	private String slogon;
	private int city_id;
	private String address;
	private String easemob_id;
	private int type = 3;				//type值的含义：1表示学校,2表示公司,3表示普通俱乐部
	private String school;
	private String company;

	
	/**
	 * Unlike the member lists, the favorite-location lists and the activity thumbnail lists start
	 * as null until a setter assigns them.
	 */
	private List<String> favorite_address;
	private List<Integer> favorite_longitude;
	private List<Integer> favorite_latitude;

	/**
	 * Starts empty because createFromParcel reads into this list in place.
	 */
	private List<String> achivement = new ArrayList<String>();
	
	private int activity_organized_count;
	private List<String> activity_organized_thumbnail;
	private int activity_joined_count;
	private List<String> activity_joined_thumbnail;
	
	private String introduction;															//简介
	private boolean followed_by_me;
	private float score;

	public List<String> getAchivement() {
		return achivement;
	}

	public void setAchivement(List<String> achivement) {
		this.achivement = achivement;
	}

	public final String getUid() {
		return uid;
	}

	public final void setUid(String uid) {
		this.uid = uid;
	}

	public final String getCreatorUid() {
		return creatorUid;
	}

	public final void setCreatorUid(String creatorUid) {
		this.creatorUid = creatorUid;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final long getTime() {
		return time;
	}

	public final void setTime(long time) {
		this.time = time;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public List<String> getMemberAvatarList() {
		return memberAvatarList;
	}

	public void setMemberAvatarList(List<String> memberAvatarList) {
		this.memberAvatarList = memberAvatarList;
	}

	public List<String> getSportTypeList() {
		return sportTypeList;
	}

	public void setSportTypeList(List<String> sportTypeList) {
		this.sportTypeList = sportTypeList;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getLatitude() {
		return latitude;
	}

	public void setLatitude(int latitude) {
		this.latitude = latitude;
	}

	public int getLongitude() {
		return longitude;
	}

	public void setLongitude(int longitude) {
		this.longitude = longitude;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getSlogon() {
		return slogon;
	}

	public void setSlogon(String slogon) {
		this.slogon = slogon;
	}

	/**
	 * Rebuilds a club by reading values in the exact order writeToParcel wrote them. A mismatch in
	 * order or type shifts every later value.
	 */
	public static final Creator<SGClub> CREATOR = new Creator<SGClub>() {

		@Override
		public SGClub createFromParcel(Parcel source) {
			SGClub item = new SGClub();
			item.uid = source.readString();
			item.name = source.readString();
			item.creatorUid = source.readString();
			item.creatorName = source.readString();
			item.time = source.readLong();
			item.avatar = source.readString();
			// readStringList fills the list already created by the field initializer instead of
			// allocating a new one.
			source.readStringList(item.memberAvatarList);
			source.readStringList(item.sportTypeList);
			item.city_id = source.readInt();
			item.address = source.readString();
			item.latitude = source.readInt();
			item.longitude = source.readInt();
			item.distance = source.readString();
			item.slogon = source.readString();
			source.readStringList(item.achivement);
			item.school = source.readString();
			item.company = source.readString();
			item.type = source.readInt();
			item.introduction = source.readString();
			// The flag travels as a one-element boolean array. readBooleanArray needs an array of
			// the same length as the one written and throws otherwise.
			boolean[] b = new boolean[1];
			source.readBooleanArray(b);
			item.followed_by_me = b[0];
			return item;
		}

		@Override
		public SGClub[] newArray(int size) {
			return new SGClub[size];
		}

	};

	@Override
	public int describeContents() {
		// 0 because no field is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A field travels only if it is written here and read back at the same position in
		// createFromParcel.
		dest.writeString(uid);
		dest.writeString(name);
		dest.writeString(creatorUid);
		dest.writeString(creatorName);
		dest.writeLong(time);
		dest.writeString(avatar);
		dest.writeStringList(memberAvatarList);
		dest.writeStringList(sportTypeList);
		dest.writeInt(city_id);
		dest.writeString(address);
		dest.writeInt(latitude);
		dest.writeInt(longitude);
		dest.writeString(distance);
		dest.writeString(slogon);
		dest.writeStringList(achivement);
		dest.writeString(school);
		dest.writeString(company);
		dest.writeInt(type);
		dest.writeString(introduction);
		// Wrapped in a one-element array to match the readBooleanArray call in createFromParcel.
		boolean b[] = new boolean[1];
		b[0] = followed_by_me;
		dest.writeBooleanArray(b);
	}

	public int getCity_id() {
		return city_id;
	}

	public void setCity_id(int city_id) {
		this.city_id = city_id;
	}

	public String getEasemob_id() {
		return easemob_id;
	}

	public void setEasemob_id(String easemob_id) {
		this.easemob_id = easemob_id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public List<Integer> getFavorite_longitude() {
		return favorite_longitude;
	}

	public void setFavorite_longitude(List<Integer> favorite_longitude) {
		this.favorite_longitude = favorite_longitude;
	}

	public List<Integer> getFavorite_latitude() {
		return favorite_latitude;
	}

	public void setFavorite_latitude(List<Integer> favorite_latitude) {
		this.favorite_latitude = favorite_latitude;
	}

	public List<String> getFavorite_address() {
		return favorite_address;
	}

	public void setFavorite_address(List<String> favorite_address) {
		this.favorite_address = favorite_address;
	}

	public int getActivity_organized_count() {
		return activity_organized_count;
	}

	public void setActivity_organized_count(int activity_organized_count) {
		this.activity_organized_count = activity_organized_count;
	}

	public List<String> getActivity_organized_thumbnail() {
		return activity_organized_thumbnail;
	}

	public void setActivity_organized_thumbnail(List<String> activity_organized_thumbnail) {
		this.activity_organized_thumbnail = activity_organized_thumbnail;
	}

	public int getActivity_joined_count() {
		return activity_joined_count;
	}

	public void setActivity_joined_count(int activity_joined_count) {
		this.activity_joined_count = activity_joined_count;
	}

	public List<String> getActivity_joined_thumbnail() {
		return activity_joined_thumbnail;
	}

	public void setActivity_joined_thumbnail(List<String> activity_joined_thumbnail) {
		this.activity_joined_thumbnail = activity_joined_thumbnail;
	}

	public boolean isFollowed_by_me() {
		return followed_by_me;
	}

	public void setFollowed_by_me(boolean followed_by_me) {
		this.followed_by_me = followed_by_me;
	}

	public List<Integer> getMemberIdList() {
		return memberIdList;
	}

	public void setMemberIdList(List<Integer> memberIdList) {
		this.memberIdList = memberIdList;
	}

	public List<String> getMemberStatusList() {
		return memberStatusList;
	}

	public void setMemberStatusList(List<String> memberStatusList) {
		this.memberStatusList = memberStatusList;
	}

	public List<Boolean> getMemberIsAdminList() {
		return memberIsAdminList;
	}

	public void setMemberIsAdminList(List<Boolean> memberIsAdminList) {
		this.memberIsAdminList = memberIsAdminList;
	}
	
	/**
	 * Collects, in list order, the ids whose admin flag at the same index is true. For ids [10,
	 * 11, 12] and flags [false, true, true] it returns [11, 12]. An admin list shorter than
	 * memberIdList throws IndexOutOfBoundsException.
	 */
	public List<Integer> administratorIds(){
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < memberIdList.size(); i ++) {
			if (memberIsAdminList.get(i)) {
				ids.add(memberIdList.get(i));
			}
		}
		return ids;
	}
	
	/**
	 * Same scan as administratorIds but returns avatars, so the example above gives the avatars at
	 * indexes 1 and 2. memberAvatarList must cover every index of memberIdList.
	 */
	public List<String> administratorAvatars(){
		List<String> avatars = new ArrayList<String>();
		for (int i = 0; i < memberIdList.size(); i ++) {
			if (memberIsAdminList.get(i)) {
				avatars.add(memberAvatarList.get(i));
			}
		}
		return avatars;
	}
	
	/**
	 * Counts entries whose status is "2", "5" or "8", the same set isMember accepts. For statuses
	 * ["2", "1", "8"] it returns 2, so the result can be smaller than memberIdList.size().
	 */
	public int memberSize() {
		int size = 0;
		for (int i = 0; i < memberIdList.size(); i ++) {
			if (memberStatusList.get(i).equals("2") || memberStatusList.get(i).equals("5") || memberStatusList.get(i).equals("8")) {
				size += 1;
			}
		}
		return size;
	}
	
	/**
	 * Throws NullPointerException when creatorUid was never set; a null user_id just gives false.
	 */
	public boolean isCreator(String user_id) {
		return creatorUid.equals(user_id);
	}
	
	/**
	 * Integer ids are compared by their decimal text, so user_id "7" matches 7 but "07" does not.
	 * The first matching entry decides, even when a later duplicate has a different flag; no match
	 * gives false.
	 */
	public boolean isAdministrator(String user_id) {
		for (int i = 0; i < memberIdList.size(); i ++ ) {
			String registerId = String.valueOf(memberIdList.get(i));
			if (registerId.equals(user_id)) {
				boolean isAdmin = memberIsAdminList.get(i);
				return isAdmin;
			}
		}
		return false;
	}
	
	/**
	 * Unlike isAdministrator, a matching id with another status does not end the scan. Any entry
	 * for the user with status "2", "5" or "8" makes this true.
	 */
	public boolean isMember(String user_id) {
		for (int i = 0; i < memberIdList.size(); i ++ ) {
			String registerId = String.valueOf(memberIdList.get(i));
			if (registerId.equals(user_id) && (memberStatusList.get(i).equals("2") || memberStatusList.get(i).equals("5") || memberStatusList.get(i).equals("8"))) {
				return true;
			} 
		}
		return false;
	}
	
	/**
	 * Same scan as isMember, but it accepts status "1" or "7".
	 */
	public boolean isWaitingForReview(String user_id) {
		for (int i = 0; i < memberIdList.size(); i ++ ) {
			String registerId = String.valueOf(memberIdList.get(i));
			if (registerId.equals(user_id) && (memberStatusList.get(i).equals("1") || memberStatusList.get(i).equals("7"))) {
				return true;
			} 
		}
		return false;
	}
	
	/**
	 * Same scan, accepting only status "4".
	 */
	public boolean isInvited(String user_id) {
		for (int i = 0; i < memberIdList.size(); i ++ ) {
			String registerId = String.valueOf(memberIdList.get(i));
			if (registerId.equals(user_id) && memberStatusList.get(i).equals("4")) {
				return true;
			} 
		}
		return false;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}


	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}
}
