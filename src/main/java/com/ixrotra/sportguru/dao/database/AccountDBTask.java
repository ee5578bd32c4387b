/*
 * Keeps accounts in account_table of the DatabaseHelper singleton's writable database. Each public
 * call has one form that takes the database and one that gets it from getWsd. Writers fill
 * separate columns beside the JSON copy, but getAccount rebuilds the bean from the JSON column
 * alone.
 */
package com.ixrotra.sportguru.dao.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixrotra.sportguru.bean.AccountBean;
import com.ixrotra.sportguru.bean.UserBean;

/**
 * The signed-in account. The row key is the user's id, and the whole bean is stored as JSON,
 * which the reader rebuilds it from.
 */
public class AccountDBTask {

	private AccountDBTask() {

	}

	private static SQLiteDatabase getWsd(){
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
		return databaseHelper.getWritableDatabase();
	}

	public static void addOrUpdateAccount(AccountBean account, boolean blackMagic, boolean isLoggedIn) {
		addOrUpdateAccount(getWsd(), account, blackMagic, isLoggedIn);
	}
	/**
	 * account.getInfo() must be set, since the uid comes from it.
	 */
	public static void addOrUpdateAccount(SQLiteDatabase db, AccountBean account, boolean blackMagic, boolean isLoggedIn) {
		Gson gson = new Gson();
		ContentValues cv = new ContentValues();
		cv.put("uid", account.getInfo().getId());
		cv.put("oauth_token", account.getAccess_token());
		cv.put("oauth_token_expires_time", String.valueOf(account.getExpires_time()));
		cv.put("black_magic", blackMagic);
		cv.put("is_logged_in", isLoggedIn);
		cv.put("json", gson.toJson(account));
		// SQLiteDatabase.replace inserts, or replaces a row that clashes on a unique column, so
		// saving the same uid again overwrites the row.
		db.replace("account_table", "uid", cv);
	}

	/**
	 * Sets the user on the account and rewrites its stored JSON.
	 */
	public static void updateMyProfile(AccountBean account, UserBean user) {
		updateMyProfile(getWsd(), account, user);
	}
	public static void updateMyProfile(SQLiteDatabase db, AccountBean account, UserBean user) {
		// Mutates the caller's account first, so it holds the new user even if no row matches.
		account.setInfo(user);
		Gson gson = new Gson();
		ContentValues cv = new ContentValues();
		cv.put("json", gson.toJson(account));
		// Only the json column changes; the row is matched by the new user's id, which must equal
		// the stored uid.
		db.update("account_table", cv, "uid = ?", new String[]{String.valueOf(user.getId())});
	}

	/**
	 * 取得账户
	 * @param uid 用户id
	 * @return 账户；没有时返回null
	 */
	public static AccountBean getAccount(String uid) {
		return getAccount(getWsd(), uid);
	}
	public static AccountBean getAccount(SQLiteDatabase db, String uid) {
		AccountBean account = null;
		String sql = "select * from account_table where uid = ?";
		Cursor c = db.rawQuery(sql, new String[]{String.valueOf(uid)});
		Gson gson = new Gson();
		// Only the first matching row is read; no row leaves the result null.
		if (c.moveToNext()) {
			String json = c.getString(c.getColumnIndex("json"));
			try {
				account = gson.fromJson(json, AccountBean.class);
			}catch (JsonSyntaxException e){
				Log.e("LOG", e.getMessage());
			}
		}
		c.close();
		return account;
	}
}
