/*
 * Saves stadium search history entries to stadium_search_history_table and reads back the newest
 * ones. add stamps each entry with the current time in milliseconds and writes it with
 * insert-or-replace. Both readers sort by that timestamp, newest first, and stop at three rows.
 * One reader covers all users and sports, and the other filters by user id and sport id. Each
 * operation also has a wrapper that takes the writable database from the DatabaseHelper singleton.
 */
package com.ixrotra.sportguru.dao.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrotra.sportguru.bean.StadiumSearchHistoryBean;

import java.util.ArrayList;
import java.util.List;

public class StadiumSearchHistoryDBTask {

	private static SQLiteDatabase getWsd(){
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
		return databaseHelper.getWritableDatabase();
	}

	private static SQLiteDatabase getRsd(){
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
		return databaseHelper.getReadableDatabase();
	}

	public static void add(StadiumSearchHistoryBean bean) {
		add(getWsd(), bean);
	}

	/**
	 * The bean's own create_time is ignored and replaced with the current time. An entry that
	 * replaces an existing row therefore comes back first in the newest-first reads.
	 */
	public static void add(SQLiteDatabase db, StadiumSearchHistoryBean object) {
		ContentValues cv = new ContentValues();
		cv.put("id", object.getId());
		cv.put("user_id", object.getUser_id());
		cv.put("sport_id", object.getSport_id());
		cv.put("stadium_id", object.getStadium_id());
		cv.put("longitude", object.getLongitude());
		cv.put("latitude", object.getLatitude());
		cv.put("location_name", object.getLocation_name());
		cv.put("location_address", object.getLocation_address());
		cv.put("create_time", System.currentTimeMillis());
		db.replace("stadium_search_history_table", "id", cv);
	}

	public static List<StadiumSearchHistoryBean> get() {
		return get(getWsd());
	}
	public static List<StadiumSearchHistoryBean> get(SQLiteDatabase db) {
		StadiumSearchHistoryBean bean;
		// 取到的结果集
		List<StadiumSearchHistoryBean> msgList = new ArrayList<>();
		// "limit 3" caps the result at three rows. Older entries are never deleted here; they
		// simply stop being returned.
		String sql = "select * from stadium_search_history_table order by create_time desc limit 3";
		Cursor c = db.rawQuery(sql, null);
		while (c.moveToNext()) {
			bean = new StadiumSearchHistoryBean();
			String id = c.getString(c.getColumnIndex("id"));
			int user_id = c.getInt(c.getColumnIndex("user_id"));
			int sport_id = c.getInt(c.getColumnIndex("sport_id"));
			int stadium_id = c.getInt(c.getColumnIndex("stadium_id"));
			int longitude = c.getInt(c.getColumnIndex("longitude"));
			int latitude = c.getInt(c.getColumnIndex("latitude"));
			String location_name = c.getString(c.getColumnIndex("location_name"));
			String location_address = c.getString(c.getColumnIndex("location_address"));
			long create_time = c.getLong(c.getColumnIndex("create_time"));

			bean.setId(id);
			bean.setUser_id(user_id);
			bean.setSport_id(sport_id);
			bean.setStadium_id(stadium_id);
			bean.setLongitude(longitude);
			bean.setLatitude(latitude);
			bean.setLocation_name(location_name);
			bean.setLocation_address(location_address);
			bean.setCreate_time(create_time);

			msgList.add(bean);
		}
		c.close();
		return msgList;
	}
	public static List<StadiumSearchHistoryBean> get(int user_id, int sport_id) {
		return get(getWsd(), user_id, sport_id);
	}
	/**
	 * The two ids are formatted into the SQL text rather than bound as arguments. Because the
	 * WHERE clause matched them, the beans take user_id and sport_id from the arguments instead of
	 * reading those columns from the cursor.
	 */
	public static List<StadiumSearchHistoryBean> get(SQLiteDatabase db, int user_id, int sport_id) {
		StadiumSearchHistoryBean bean;
		// 取到的结果集
		List<StadiumSearchHistoryBean> msgList = new ArrayList<>();
		String sql = String.format("select * from %s where %s = %s and %s = %s order by %s desc limit 3",
				"stadium_search_history_table",
				"user_id", user_id,
				"sport_id", sport_id,
				"create_time");
		Cursor c = db.rawQuery(sql, null);
		while (c.moveToNext()) {
			bean = new StadiumSearchHistoryBean();
			String id = c.getString(c.getColumnIndex("id"));
			int stadium_id = c.getInt(c.getColumnIndex("stadium_id"));
			int longitude = c.getInt(c.getColumnIndex("longitude"));
			int latitude = c.getInt(c.getColumnIndex("latitude"));
			String location_name = c.getString(c.getColumnIndex("location_name"));
			String location_address = c.getString(c.getColumnIndex("location_address"));
			long create_time = c.getLong(c.getColumnIndex("create_time"));

			bean.setId(id);
			bean.setUser_id(user_id);
			bean.setSport_id(sport_id);
			bean.setStadium_id(stadium_id);
			bean.setLongitude(longitude);
			bean.setLatitude(latitude);
			bean.setLocation_name(location_name);
			bean.setLocation_address(location_address);
			bean.setCreate_time(create_time);

			msgList.add(bean);
		}
		c.close();
		return msgList;
	}
}
