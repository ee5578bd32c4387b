/*
 * Names the activity table's columns and fixes the string codes for sort order and activity kind.
 */
package com.ixrotra.sportguru.dao.database.table;

public class ActivityTable {
	public static final String TABLE_NAME = "activity_table";
	public static final String ACTIVITY_ID = "activityid";
	public static final String JSONDATA = "json";
	public static final String EASEMOB_ID = "easemob_id";
	
	/**
	 * The sort codes are the digit strings 0, 1 and 2, the same values used in ClubTable and
	 * UserTable.
	 */
	public static final String SORT_BY_TIME = "0";
	public static final String SORT_BY_DISTANCE = "1";
	public static final String SORT_BY_SCORE = "2";
	
	public static final String ACTIVITY_TYPE_SEARCHED = "Searched";
	public static final String ACTIVITY_TYPE_SAVED = "Saved";
}
