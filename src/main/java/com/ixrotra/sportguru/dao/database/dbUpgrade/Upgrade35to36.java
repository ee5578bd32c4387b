/*
 * Recreates the at-users table for one schema step, discarding every row it held before.
 */
package com.ixrotra.sportguru.dao.database.dbUpgrade;

import android.database.sqlite.SQLiteDatabase;

import com.ixrotra.sportguru.dao.database.table.AtUsersTable;

public class Upgrade35to36 {
	public static void upgrade(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + AtUsersTable.TABLE_NAME);
		// The composite primary key allows one row per user per account; the _id column is a plain
		// integer and is not part of the key.
		db.execSQL(
				"create table "+ AtUsersTable.TABLE_NAME +"("
						+AtUsersTable.ID+ " integer,"
						+AtUsersTable.USERID +" text," //userid
						+AtUsersTable.ACCOUNTID +" text," //accountid
						+AtUsersTable.JSONDATA +" text," //json
						+"primary key ("+AtUsersTable.USERID +","+AtUsersTable.ACCOUNTID +"));"); //primary key

	}

}
