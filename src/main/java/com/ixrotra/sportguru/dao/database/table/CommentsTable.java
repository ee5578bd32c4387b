/*
 * Uses the same layout as CommentByMeTable under different table names: a timeline-data table per
 * account, and a nested data table holding json for each mblogid and account.
 */
package com.ixrotra.sportguru.dao.database.table;

public class CommentsTable {
	public static final String TABLE_NAME = "comments_table";
	public static final String ID = "_id";
	public static final String ACCOUNTID = "accountid";
	public static final String TIMELINEDATA = "timelinedata";
	
	public static class CommentsDataTable {
		public static final String TABLE_NAME = "comments_data_table";
		public static final String ID = "_id";
		public static final String MBLOGID = "mblogid";	
		public static final String ACCOUNTID = "accountid";
		public static final String JSONDATA = "json";
	}
}
