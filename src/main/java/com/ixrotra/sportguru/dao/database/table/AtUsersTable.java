/*
 * Table and column names for the at-users table, whose rows Upgrade35to36 keys by user id and
 * account id.
 */
package com.ixrotra.sportguru.dao.database.table;

public class AtUsersTable {
	public static final String TABLE_NAME = "atusers_table";
	public static final String ID = "_id";
	public static final String USERID = "userid";
	public static final String ACCOUNTID = "accountid";
	public static final String JSONDATA = "json";
}
