/*
 * A mutable record of one comment on an activity: the user identities involved, the text and
 * score, and a creation time. It has no logic, and each getter and setter reads or writes exactly
 * one field. Accessor names keep the underscored field names verbatim, for example
 * getReviewer_user_id.
 */
package com.ixrotra.sportguru.bean;

public class ActivityCommentBean {
	private int id;
	private int activity_id;
	/**
	 * The reviewer_user_* fields and the reviewed_* group below are two separate sets of user
	 * identity fields. Nothing here ties them together or checks one against the other.
	 */
	private int reviewer_user_id;
	private String reviewer_user_nickname;
	private String reviewer_user_mobile;
	private String reviewer_user_thumbnail;
	private String comment_text;
	/**
	 * Stored as a double, so fractional scores are kept. No range is enforced here.
	 */
	private double score;// 这条评论的得分
	/**
	 * Held as a long. This class does not fix whether the unit is seconds or milliseconds.
	 */
	private long created_at;// 创建该评论的时间戳
	private String activity_name;
	private boolean club_organized; // 是否俱乐部组织的

	private int reviewed_id;
	private String reviewed_nickname;
	private String reviewed_thumbnail;
	/**
	 * Starts false on construction, so a comment is non-anonymous unless setIs_anonymity(true) is
	 * called.
	 */
	private boolean is_anonymity=false;//是否匿名评论

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getCreated_at() {
		return created_at;
	}

	public void setCreated_at(long created_at) {
		this.created_at = created_at;
	}

	public int getActivity_id() {
		return activity_id;
	}

	public void setActivity_id(int activity_id) {
		this.activity_id = activity_id;
	}

	public int getReviewer_user_id() {
		return reviewer_user_id;
	}

	public void setReviewer_user_id(int reviewer_user_id) {
		this.reviewer_user_id = reviewer_user_id;
	}

	public String getReviewer_user_nickname() {
		return reviewer_user_nickname;
	}

	public void setReviewer_user_nickname(String reviewer_user_nickname) {
		this.reviewer_user_nickname = reviewer_user_nickname;
	}

	public String getReviewer_user_thumbnail() {
		return reviewer_user_thumbnail;
	}

	public void setReviewer_user_thumbnail(String reviewer_user_thumbnail) {
		this.reviewer_user_thumbnail = reviewer_user_thumbnail;
	}

	public String getComment_text() {
		return comment_text;
	}

	public void setComment_text(String comment_text) {
		this.comment_text = comment_text;
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public String getActivity_name() {
		return activity_name;
	}

	public void setActivity_name(String activity_name) {
		this.activity_name = activity_name;
	}

	public String getReviewer_user_mobile() {
		return reviewer_user_mobile;
	}

	public void setReviewer_user_mobile(String reviewer_user_mobile) {
		this.reviewer_user_mobile = reviewer_user_mobile;
	}

	public boolean isClub_organized() {
		return club_organized;
	}

	public void setClub_organized(boolean club_organized) {
		this.club_organized = club_organized;
	}

	public int getReviewed_id() {
		return reviewed_id;
	}

	public void setReviewed_id(int reviewed_id) {
		this.reviewed_id = reviewed_id;
	}

	public String getReviewed_nickname() {
		return reviewed_nickname;
	}

	public void setReviewed_nickname(String reviewed_nickname) {
		this.reviewed_nickname = reviewed_nickname;
	}

	public String getReviewed_thumbnail() {
		return reviewed_thumbnail;
	}

	public void setReviewed_thumbnail(String reviewed_thumbnail) {
		this.reviewed_thumbnail = reviewed_thumbnail;
	}

	/**
	 * The getter is named isIs_anonymity because the field itself starts with is_, and callers
	 * must use this exact name.
	 */
	public boolean isIs_anonymity() {
		return is_anonymity;
	}

	public void setIs_anonymity(boolean is_anonymity) {
		this.is_anonymity = is_anonymity;
	}
}
