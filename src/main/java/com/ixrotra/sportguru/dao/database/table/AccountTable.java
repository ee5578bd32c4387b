/*
 * Holds the table and column names for stored accounts, so the SQL and cursor code share one
 * spelling of each.
 */
package com.ixrotra.sportguru.dao.database.table;

public class AccountTable {
	public static final String TABLE_NAME = "account_table";
	public static final String UID = "uid";
	public static final String OAUTH_TOKEN = "oauth_token";
	public static final String OAUTH_TOKEN_SECRET = "oauth_token_secret";
	public static final String OAUTH_TOKEN_EXPIRES_TIME = "oauth_token_expires_time";	
	/**
	 * The constant INFOJSON maps to the column json, which is the same column name several other
	 * tables use.
	 */
	public static final String INFOJSON = "json";
	public static final String IS_LOGGED_IN = "is_logged_in";
	public static final String NAVIGATION_POSITION = "navigation_position";
	public static final String BLACK_MAGIC = "black_magic";

}
