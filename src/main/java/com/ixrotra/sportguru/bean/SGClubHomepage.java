/*
 * Holds the summary of a club shown on its home page and carries it between Android components as
 * a Parcelable. Sport type ids are kept as strings. They can be rendered either as a comma-joined
 * id list or, through the id and name arrays in Constants, as a comma-joined name list.
 * writeToParcel and CREATOR.createFromParcel handle all fifteen fields in the same order, so both
 * must change together.
 */
package com.ixrotra.sportguru.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixrotra.sportguru.support.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SGClubHomepage implements Parcelable {
	private String uid;
	private String name;
	private String avatar;
	private String address;
	/**
	 * The three lists start empty so createFromParcel can read into them in place. A setter may
	 * later replace sportTypeList with null, which the two sport type string methods turn into an
	 * empty string.
	 */
	private List<String> memberUidList = new ArrayList<String>();
	private List<String> memberAvatarList = new ArrayList<String>();
	private int latitude;
	private int longitude;
	private List<String> sportTypeList = new ArrayList<String>();
	private long time;
	private String creatorUid;
	private String slogon;
	private String achivement;
	private String creatorNickname;
	private String creatorAvatar;
	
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
	
	/**
	 * Joins ids with commas and no spaces, so ["3", "7"] gives "3,7"; an empty or null list gives
	 * "".
	 */
	public String getSportTypeIdString() {
		StringBuilder sportTypeString = new StringBuilder();
		if (sportTypeList != null) {
			for (int i = 0; i < sportTypeList.size(); i ++ ) {
				if (i > 0) {
					sportTypeString.append(",");
				}
				sportTypeString.append(sportTypeList.get(i));
			}
		}
		return sportTypeString.toString();
	}
	
	public String getSportTypeNameString() {
		// Pairs Constants.sportIds[i] with Constants.sportNames[i] and is rebuilt on every call.
		// sportNames must be at least as long as sportIds, and a repeated id keeps the last name
		// paired with it.
		Map<String, String> sports = new HashMap();
		for (int i = 0; i < Constants.sportIds.length; i ++) {
			sports.put(Constants.sportIds[i], Constants.sportNames[i]);
		}
		StringBuilder sportTypeString = new StringBuilder();
		if (sportTypeList != null) {
			for (int i = 0; i < sportTypeList.size(); i ++ ) {
				if (i > 0) {
					sportTypeString.append(",");
				}
				// An id missing from the map yields null, which StringBuilder appends as the text
				// "null". For ["3", "99"] with only 3 known, the result is the name for 3 followed
				// by ",null".
				sportTypeString.append(sports.get(sportTypeList.get(i)));
			}
		}
		return sportTypeString.toString();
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

	public String getSlogon() {
		return slogon;
	}

	public void setSlogon(String slogon) {
		this.slogon = slogon;
	}

	public String getAchivement() {
		return achivement;
	}

	public void setAchivement(String achivement) {
		this.achivement = achivement;
	}

	public List<String> getMemberUidList() {
		return memberUidList;
	}

	public void setMemberUidList(List<String> memberUidList) {
		this.memberUidList = memberUidList;
	}

	public String getCreatorNickname() {
		return creatorNickname;
	}

	public void setCreatorNickname(String creatorNickname) {
		this.creatorNickname = creatorNickname;
	}

	public String getCreatorAvatar() {
		return creatorAvatar;
	}

	public void setCreatorAvatar(String creatorAvatar) {
		this.creatorAvatar = creatorAvatar;
	}

	/**
	 * Reads the fields back in exactly the order writeToParcel writes them, filling the three
	 * lists in place.
	 */
	public static final Creator<SGClubHomepage> CREATOR = new Creator<SGClubHomepage>() {

		@Override
		public SGClubHomepage createFromParcel(Parcel source) {
			SGClubHomepage item = new SGClubHomepage();
			item.uid = source.readString();
			item.name = source.readString();
			item.creatorUid = source.readString();
			item.time = source.readLong();
			item.avatar = source.readString();
			source.readStringList(item.memberUidList);
			source.readStringList(item.memberAvatarList);
			source.readStringList(item.sportTypeList);
			item.address = source.readString();
			item.latitude = source.readInt();
			item.longitude = source.readInt();
			item.slogon = source.readString();
			item.achivement = source.readString();
			item.creatorNickname = source.readString();
			item.creatorAvatar = source.readString();
			return item;
		}

		@Override
		public SGClubHomepage[] newArray(int size) {
			return new SGClubHomepage[size];
		}

	};

	@Override
	public int describeContents() {
		// 0 because no file descriptors are carried.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order here must match createFromParcel; adding a field to one without the other shifts
		// every later value.
		dest.writeString(uid);
		dest.writeString(name);
		dest.writeString(creatorUid);
		dest.writeLong(time);
		dest.writeString(avatar);
		dest.writeStringList(memberUidList);
		dest.writeStringList(memberAvatarList);
		dest.writeStringList(sportTypeList);
		dest.writeString(address);
		dest.writeInt(latitude);
		dest.writeInt(longitude);
		dest.writeString(slogon);
		dest.writeString(achivement);
		dest.writeString(creatorNickname);
		dest.writeString(creatorAvatar);
	}
}
