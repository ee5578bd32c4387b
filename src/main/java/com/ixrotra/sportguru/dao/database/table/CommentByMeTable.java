/*
 * Names two tables for comments by me. The outer table stores timeline data per account, and the
 * nested class names a second table that holds json rows for each mblogid and account.
 */
package com.ixrotra.sportguru.dao.database.table;

public class CommentByMeTable {
	public static final String TABLE_NAME = "comment_by_me_table";
	public static final String ID = "_id";
	public static final String ACCOUNTID = "accountid";
	public static final String TIMELINEDATA = "timelinedata";
	
	public static class CommentByMeDataTable {
		public static final String TABLE_NAME = "comment_by_me_data_table";
		public static final String ID = "_id";
		public static final String MBLOGID = "mblogid";	
		public static final String ACCOUNTID = "accountid";
		public static final String JSONDATA = "json";
	}
}
