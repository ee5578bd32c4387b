/*
 * Caches user profiles in users_table. Each UserBean is stored whole as Gson JSON next to a few
 * columns used for lookup and sorting: id, name, screen name, easemob_id, a one-character header
 * and a relationship label. Readers select rows by userid, easemob_id or relationship but rebuild
 * beans only from the JSON column. getHeaderPinyin derives the header from the first character of
 * the screen name, which lets getByRelationship return users grouped by initial.
 */
package com.ixrotra.sportguru.dao.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixrotra.sportguru.bean.UserBean;
import com.ixrotra.sportguru.support.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.sourceforge.pinyin4j.PinyinHelper;

public class UserDBTask {

	private UserDBTask() {

	}

	private static SQLiteDatabase getWsd(){
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
		return databaseHelper.getWritableDatabase();
	}

	private static SQLiteDatabase getRsd(){
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
		return databaseHelper.getReadableDatabase();
	}

	/**
	 * 写入数据
	 */
	public static void add(UserBean userBean) {
		add(getWsd(), userBean);
	}
	public static void add(List<UserBean> userBeans) {
		add(getWsd(), userBeans);
	}
	/**
	 * Two flags set the relationship label. Both true gives "friend", only follow_me gives "fans",
	 * only followed_by_me gives "following", and neither gives an empty string, which
	 * getByRelationship matches only when asked for "".
	 */
	public static void add(SQLiteDatabase db, UserBean userBean) {
		Gson gson = new Gson();
		ContentValues cv = new ContentValues();
		cv.put("userid", userBean.getId());
		cv.put("username", userBean.getName());
		cv.put("nickname", userBean.getScreen_name());
		String header = getHeaderPinyin(userBean.getScreen_name());
		cv.put("header", header);
		String json = gson.toJson(userBean);
		cv.put("json", json);
		cv.put("easemob_id", userBean.getEasemob_id());

		String relationship = "";
		if(userBean.isFollow_me() && userBean.isFollowed_by_me()){
			relationship = "friend";
		}else if(userBean.isFollow_me()){
			relationship = "fans";
		}else if(userBean.isFollowed_by_me()){
			relationship = "following";
		}
		cv.put("relationship", relationship);
		db.replace("users_table", "userid", cv);
	}
	/**
	 * A single Gson instance is reused for the whole list, and each user is written by its own
	 * replace with the same mapping as the single-user add.
	 */
	public static void add(SQLiteDatabase db, List<UserBean> userBeans) {
		Gson gson = new Gson();
		for(UserBean userBean : userBeans) {
			ContentValues cv = new ContentValues();
			cv.put("userid", userBean.getId());
			cv.put("username", userBean.getName());
			cv.put("nickname", userBean.getScreen_name());
			String header = getHeaderPinyin(userBean.getScreen_name());
			cv.put("header", header);
			String json = gson.toJson(userBean);
			cv.put("json", json);
			cv.put("easemob_id", userBean.getEasemob_id());
			String relationship = "";
			if(userBean.isFollow_me() && userBean.isFollowed_by_me()){
				relationship = "friend";
			}else if(userBean.isFollow_me()){
				relationship = "fans";
			}else if(userBean.isFollowed_by_me()){
				relationship = "following";
			}
			cv.put("relationship", relationship);
			db.replace("users_table", "userid", cv);
		}
	}

	/**
	 * 取得用户信息
	 * @param userId 用户id
	 * @return 用户信息
	 */
	public static UserBean get(String userId) {
		return get(getWsd(), userId);
	}
	/**
	 * Only the json column is read, and a row whose JSON fails to parse is logged and skipped. A
	 * stored but corrupt user therefore yields null instead of an exception, and a null userId is
	 * bound as the text "null".
	 */
	public static UserBean get(SQLiteDatabase db, String userId) {
		UserBean bean = null;
		// 取到的结果集
		List<UserBean> msgList = new ArrayList<>();
		String sql = "select * from users_table where userid = ? order by userid desc";
		Cursor c = db.rawQuery(sql, new String[]{String.valueOf(userId)});
		Gson gson = new Gson();
		while (c.moveToNext()) {
			String json = c.getString(c.getColumnIndex("json"));
			try {
				UserBean value = gson.fromJson(json, UserBean.class);
				msgList.add(value);
			}catch (JsonSyntaxException e){
				Log.e("LOG", e.getMessage());
			}
		}
		c.close();
		return msgList.size() > 0 ? msgList.get(0) : bean;
	}


	/**
	 * 取得用户信息
	 * @param easemob_id easemob_id
	 * @return 用户信息
	 */
	public static UserBean getByEasemob_id(String easemob_id) {
		return getByEasemob_id(getWsd(), easemob_id);
	}
	/**
	 * This works like get but filters on easemob_id. If several rows share it, the descending
	 * userid sort decides which parsed user is returned first.
	 */
	public static UserBean getByEasemob_id(SQLiteDatabase db, String easemob_id) {
		UserBean bean = null;
		// 取到的结果集
		List<UserBean> msgList = new ArrayList<>();
		String sql = "select * from users_table where easemob_id = ? order by userid desc";
		Cursor c = db.rawQuery(sql, new String[]{String.valueOf(easemob_id)});
		Gson gson = new Gson();
		while (c.moveToNext()) {
			String json = c.getString(c.getColumnIndex("json"));
			try {
				UserBean value = gson.fromJson(json, UserBean.class);
				msgList.add(value);
			}catch (JsonSyntaxException e){
				Log.e("LOG", e.getMessage());
			}
		}
		c.close();
		return msgList.size() > 0 ? msgList.get(0) : bean;
	}

	/**
	 * 取得同好关系的信息
	 * @param relationship 同好关系
	 * @return 同好信息
	 */
	public static List<UserBean> getByRelationship(String relationship) {
		return getByRelationship(getWsd(), relationship);
	}
	/**
	 * Sorting on header groups users by initial, and under SQLite's default binary comparison "#"
	 * sorts before the letters A to Z.
	 */
	public static List<UserBean> getByRelationship(SQLiteDatabase db, String relationship) {
		// 取到的结果集
		List<UserBean> msgList = new ArrayList<>();
		String sql = "select * from users_table where relationship = ? order by header";
		Cursor c = db.rawQuery(sql, new String[]{String.valueOf(relationship)});
		Gson gson = new Gson();
		while (c.moveToNext()) {
			String json = c.getString(c.getColumnIndex("json"));
			try {
				UserBean value = gson.fromJson(json, UserBean.class);
				msgList.add(value);
			}catch (JsonSyntaxException e){
				Log.e("LOG", e.getMessage());
			}
		}
		c.close();
		return msgList;
	}

	/**
	 * Worked examples: null or "" gives "#", and "alice" gives "A" when CommonUtils.isEnglish
	 * accepts its first character. A first character that CommonUtils.isChinese accepts gives the
	 * first letter of its first pinyin reading, upper-cased. Any other first character, such as a
	 * digit, gives "#".
	 */
	private static String getHeaderPinyin(String word) {
		String s;
		if (TextUtils.isEmpty(word) || word.length() == 0) {
			s = "#";
		} else if (CommonUtils.isEnglish(word.substring(0, 1))) {
			s = word.substring(0, 1).toUpperCase(Locale.getDefault());
		} else if (CommonUtils.isChinese(word.substring(0, 1))) {
			String pyHeader;
			// The helper can return several readings for one character, and the first is taken. A
			// null or empty result falls back to the same header used for non-letters.
			String[] py = PinyinHelper.toHanyuPinyinStringArray(word.charAt(0));
			if (py != null && py.length > 0) {
				pyHeader = py[0].toUpperCase(Locale.getDefault());
			} else {
				pyHeader = "\u0023";
			}
			s = TextUtils.isEmpty(pyHeader) ? "#" : pyHeader.substring(0, 1);
		} else {
			s = "#";
		}
		return s;
	}
}
