/*
 * Column names for stored users, plus string codes for sort order and for the kind of relationship
 * a user has.
 */
package com.ixrotra.sportguru.dao.database.table;

public class UserTable {
	public static final String TABLE_NAME = "users_table";
	public static final String USERID = "userid";
	public static final String USERNAME = "username";
	public static final String NICKNAME = "nickname";
	public static final String JSONDATA = "json";
	public static final String EASEMOB_ID = "easemob_id";
	public static final String RELATIONSHIP = "relationship";
	public static final String HEADER = "header";
	
	
	/**
	 * These sort codes match the ones in ActivityTable and ClubTable.
	 */
	public static final String SORT_BY_TIME = "0";
	public static final String SORT_BY_DISTANCE = "1";
	public static final String SORT_BY_SCORE = "2";
	/**
	 * Relationship kinds are plain strings. Saved and Searched are spelled the same as the
	 * activity kinds in ActivityTable, so code that compares them must keep the two in step.
	 */
	public static final String USER_TYPE_STRANGER = "Stranger";
	public static final String USER_TYPE_SAVED = "Saved";
	public static final String USER_TYPE_FRIEND = "Friend";
	public static final String USER_TYPE_FOLLOWED = "Followed";
	public static final String USER_TYPE_FOLLOWER = "Follower";
	
	public static final String USER_TYPE_SEARCHED = "Searched";

}
