/*
 * Column names for the clubs table, plus string codes for club sort order that reuse the values 0,
 * 1 and 2 from the other tables.
 */
package com.ixrotra.sportguru.dao.database.table;

public class ClubTable {
	public static final String TABLE_NAME = "clubs_table";
	public static final String CLUBID = "clubid";
	public static final String JSONDATA = "json";
	public static final String EASEMOB_ID = "easemob_id";
	
	public static final String SORT_BY_TIME = "0";
	public static final String SORT_BY_DISTANCE = "1";
	public static final String SORT_BY_SCORE = "2";
}
