/*
 * Table and column names for past event searches: the keyword, its create time and the user.
 */
package com.ixrotra.sportguru.dao.database.table;

public class EventSearchHistoryTable {
	
	public static final String TABLE_NAME = "event_search_history_table";
	public static final String KEYWORD = "keyword";
	public static final String CREATE_TIME = "create_time";
	public static final String USER_ID = "user_id";

}
