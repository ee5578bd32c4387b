/*
 * Holds a club's editable profile as a mutable bean. It carries identity and text fields, a
 * registration time as a long, lists of sport ids, sport stadium strings and admin ids with
 * matching avatar and status lists, and four verified flags. Every list starts as an empty
 * ArrayList and every flag as false, and each field is read and replaced through its own accessor.
 * toString prints all fields.
 */
package com.ixrotra.sportguru.bean.response;

import java.util.ArrayList;
import java.util.List;

public class Response_Club_Edit {

	// 俱乐部UID
	private String uid;

	// 俱乐部头像
	private String avatar;

	// 俱乐部名称
	private String name;

	// 注册日期
	private long time;

	// 俱乐部详细描述
	private String description;

	// 运动项目的ID列表
	private List<Integer> sportIdList = new ArrayList<Integer>();
	/**
	 * Kept apart from sportIdList; nothing here ties an entry of one list to the same position in
	 * the other.
	 */
	private List<String> sportStadium = new ArrayList<String>();

	// 管理员的ID列表
	private List<Integer> adminIdList = new ArrayList<Integer>();
	/**
	 * Like adminIdList, these start empty, and no code here keeps them the same length as it, so
	 * any pairing by position rests on whoever fills them.
	 */
	private List<String> dminAvatarList = new ArrayList<String>();
	private List<String> dminStatusList = new ArrayList<String>();

	// 邮箱是否验证，0-没，1-是
	private boolean verified_email;
	/**
	 * Three more flags that default to false until their setters run.
	 */
	private boolean verified_weixin;
	private boolean verified_sina;
	private boolean verified_qq;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getTime() {
		return time;
	}

	/**
	 * Stored as a raw long with no unit or format applied here; it reads 0 when never set.
	 */
	public void setTime(long time) {
		this.time = time;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<Integer> getSportIdList() {
		return sportIdList;
	}

	public void setSportIdList(List<Integer> sportIdList) {
		this.sportIdList = sportIdList;
	}

	public List<String> getSportStadium() {
		return sportStadium;
	}

	public void setSportStadium(List<String> sportStadium) {
		this.sportStadium = sportStadium;
	}

	public List<Integer> getAdminIdList() {
		return adminIdList;
	}

	public void setAdminIdList(List<Integer> adminIdList) {
		this.adminIdList = adminIdList;
	}

	public List<String> getDminAvatarList() {
		return dminAvatarList;
	}

	public void setDminAvatarList(List<String> dminAvatarList) {
		this.dminAvatarList = dminAvatarList;
	}

	public List<String> getDminStatusList() {
		return dminStatusList;
	}

	public void setDminStatusList(List<String> dminStatusList) {
		this.dminStatusList = dminStatusList;
	}

	public boolean isVerified_email() {
		return verified_email;
	}

	public void setVerified_email(boolean verified_email) {
		this.verified_email = verified_email;
	}

	public boolean isVerified_weixin() {
		return verified_weixin;
	}

	public void setVerified_weixin(boolean verified_weixin) {
		this.verified_weixin = verified_weixin;
	}

	public boolean isVerified_sina() {
		return verified_sina;
	}

	public void setVerified_sina(boolean verified_sina) {
		this.verified_sina = verified_sina;
	}

	public boolean isVerified_qq() {
		return verified_qq;
	}

	public void setVerified_qq(boolean verified_qq) {
		this.verified_qq = verified_qq;
	}

	@Override
	public String toString() {
		// Prints every field, with lists shown through their own toString, so an unfilled response
		// shows sportIdList=[] rather than null.
		return "Response_Club_Edit [uid=" + uid + ", avatar=" + avatar + ", name=" + name + ", time=" + time
				+ ", description=" + description + ", sportIdList=" + sportIdList + ", sportStadium=" + sportStadium
				+ ", adminIdList=" + adminIdList + ", dminAvatarList=" + dminAvatarList + ", dminStatusList="
				+ dminStatusList + ", verified_email=" + verified_email + ", verified_weixin=" + verified_weixin
				+ ", verified_sina=" + verified_sina + ", verified_qq=" + verified_qq + "]";
	}

}
