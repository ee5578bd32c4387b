/*
 * Gathers what a club homepage shows into one mutable bean. It covers club identity and location,
 * creator and manager details, member and fan avatars, the viewer's follow flag, one comment with
 * its author, a comment count and score, verification flags and a list of recent activities. Only
 * comment_number has an initialiser, so every list and string starts null, the score at 0.0 and
 * each flag at false until its setter runs. Each field has a plain getter and setter with no
 * checks, and the accessors do not follow field order.
 */
package com.ixrotra.sportguru.bean.response;

import com.ixrotra.sportguru.bean.ActivityForUserAndClubHomepage;

import java.util.List;

/**
 * Defines no toString, so printing an instance gives the default class-name-and-hash form from
 * Object.
 */
public class Response_Club_Homepage {

	// 俱乐部ID
	private int id;

	// 昵称
	private String name;

	// 头像
	private String avatar_large;

	// 擅长的运动
	private List<Integer> favorite_sport_ids;

	// 注册日期
	private String register_time;

	// 注册城市
	private String register_city_name;

	// 地点名称
	private String location_name;

	// 地点地址
	private String location_address;

	// 俱乐部的创建人ID
	private int creator_id;
	
	// 俱乐部的创建人昵称
	private String creator_nickname;

	// 创建人头像
	private String creator_avatar;

	// 管理员的ID列表
	private List<Integer> manager_ids;

	// 管理员头像的URL列表
	private List<String> manager_avatars;

	// 管理人员的昵称列表
	private List<String> manager_nicknames;

	// 普通成员头像的URL列表
	private List<String> member_avatars;

	// 粉丝头像的URL列表
	private List<String> fans_avatars;

	// 关注状态
	private boolean followed_by_me;

	// 俱乐部详细描述
	private String description;

	// 评论人的头像
	private String comment_user_avatar;

	// 评论人的昵称
	private String comment_user_nickname;

	// 评论时间
	private String comment_date;

	// 评论内容
	private String comment_text;

	/**
	 * Explicitly 0, and set independently of the single comment held in the comment_ fields, so a
	 * count of 5 can sit beside one stored comment.
	 */
	private int comment_number = 0;

	// 俱乐部的评分值
	private float comment_score;

	// 邮箱是否验证，0-没，1-是
	private boolean verified_email;
	// 微信帐号是否验证，0-没，1-是
	private boolean verified_weixin;
	// 手机号是否验证，0-没，1-是
	private boolean verified_mobilephone;
	// 身份证是否验证，0-没，1-是
	private boolean verified_id_card;
	//QQ是否验证，0-没，1-是
	private boolean verified_qq;
	//微博是否验证，0-没，1-是
	private boolean verified_weibo;

	/**
	 * Null until set, unlike the list fields in the search response beans, which start as empty
	 * ArrayLists.
	 */
	private List<ActivityForUserAndClubHomepage> recent_activity_list;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Null until set, so a reader must check before iterating.
	 */
	public List<Integer> getFavorite_sport_ids() {
		return favorite_sport_ids;
	}

	public void setFavorite_sport_ids(List<Integer> favorite_sport_ids) {
		this.favorite_sport_ids = favorite_sport_ids;
	}

	public String getRegister_city_name() {
		return register_city_name;
	}

	public void setRegister_city_name(String register_city_name) {
		this.register_city_name = register_city_name;
	}

	/**
	 * Kept as text; nothing here parses or formats it.
	 */
	public String getRegister_time() {
		return register_time;
	}

	public void setRegister_time(String register_time) {
		this.register_time = register_time;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getComment_user_avatar() {
		return comment_user_avatar;
	}

	public void setComment_user_avatar(String comment_user_avatar) {
		this.comment_user_avatar = comment_user_avatar;
	}

	public String getComment_user_nickname() {
		return comment_user_nickname;
	}

	public void setComment_user_nickname(String comment_user_nickname) {
		this.comment_user_nickname = comment_user_nickname;
	}

	public String getComment_date() {
		return comment_date;
	}

	public void setComment_date(String comment_date) {
		this.comment_date = comment_date;
	}

	public String getComment_text() {
		return comment_text;
	}

	public void setComment_text(String comment_text) {
		this.comment_text = comment_text;
	}

	public int getComment_number() {
		return comment_number;
	}

	public void setComment_number(int comment_number) {
		this.comment_number = comment_number;
	}

	/**
	 * An unset score reads as 0.0, the same value as a real zero score.
	 */
	public float getComment_score() {
		return comment_score;
	}

	public void setComment_score(float comment_score) {
		this.comment_score = comment_score;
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

	public boolean isVerified_mobilephone() {
		return verified_mobilephone;
	}

	public void setVerified_mobilephone(boolean verified_mobilephone) {
		this.verified_mobilephone = verified_mobilephone;
	}

	public boolean isVerified_id_card() {
		return verified_id_card;
	}

	public void setVerified_id_card(boolean verified_id_card) {
		this.verified_id_card = verified_id_card;
	}

	public boolean isVerified_qq() {
		return verified_qq;
	}

	public void setVerified_qq(boolean verified_qq) {
		this.verified_qq = verified_qq;
	}

	public List<ActivityForUserAndClubHomepage> getRecent_activity_list() {
		return recent_activity_list;
	}

	public void setRecent_activity_list(List<ActivityForUserAndClubHomepage> recent_activity_list) {
		this.recent_activity_list = recent_activity_list;
	}

	public String getAvatar_large() {
		return avatar_large;
	}

	public void setAvatar_large(String avatar_large) {
		this.avatar_large = avatar_large;
	}

	/**
	 * False unless set, so an unset follow state reads the same as not following.
	 */
	public boolean isFollowed_by_me() {
		return followed_by_me;
	}

	public void setFollowed_by_me(boolean followed_by_me) {
		this.followed_by_me = followed_by_me;
	}

	/**
	 * The creator accessors are split, with the setter placed further down after the location
	 * accessors.
	 */
	public int getCreator_id() {
		return creator_id;
	}

	public String getLocation_address() {
		return location_address;
	}

	public void setLocation_address(String location_address) {
		this.location_address = location_address;
	}

	public String getLocation_name() {
		return location_name;
	}

	public void setLocation_name(String location_name) {
		this.location_name = location_name;
	}

	public void setCreator_id(int creator_id) {
		this.creator_id = creator_id;
	}

	public String getCreator_nickname() {
		return creator_nickname;
	}

	public void setCreator_nickname(String creator_nickname) {
		this.creator_nickname = creator_nickname;
	}

	public String getCreator_avatar() {
		return creator_avatar;
	}

	public void setCreator_avatar(String creator_avatar) {
		this.creator_avatar = creator_avatar;
	}

	/**
	 * manager_ids, manager_avatars and manager_nicknames are three separate lists; nothing here
	 * keeps them the same length, so pairing by index depends on the code that fills them.
	 */
	public List<Integer> getManager_ids() {
		return manager_ids;
	}

	public void setManager_ids(List<Integer> manager_ids) {
		this.manager_ids = manager_ids;
	}

	public List<String> getManager_nicknames() {
		return manager_nicknames;
	}

	public void setManager_nicknames(List<String> manager_nicknames) {
		this.manager_nicknames = manager_nicknames;
	}

	public List<String> getManager_avatars() {
		return manager_avatars;
	}

	public void setManager_avatars(List<String> manager_avatars) {
		this.manager_avatars = manager_avatars;
	}

	/**
	 * The member and fan avatar lists are independent of the manager lists and start null.
	 */
	public List<String> getMember_avatars() {
		return member_avatars;
	}

	public void setMember_avatars(List<String> member_avatars) {
		this.member_avatars = member_avatars;
	}

	public List<String> getFans_avatars() {
		return fans_avatars;
	}

	public void setFans_avatars(List<String> fans_avatars) {
		this.fans_avatars = fans_avatars;
	}

	/**
	 * There are six verified flags in total, and each defaults to false until set.
	 */
	public boolean isVerified_weibo() {
		return verified_weibo;
	}

	public void setVerified_weibo(boolean verified_weibo) {
		this.verified_weibo = verified_weibo;
	}
	
}
