/*
 * Table and column names for the blogs table: a blog id, a user id and a json column.
 */
package com.ixrotra.sportguru.dao.database.table;

public class BlogTable {
	
	public static final String TABLE_NAME = "blogs_table";
	public static final String BLOG_ID = "blog_id";
	public static final String JSONDATA = "json";
	public static final String USER_ID = "user_id";
}
