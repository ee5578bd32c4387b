/*
 * Stores and reads sport categories in the sport_table SQLite table. Each public method comes in
 * two forms: one fetches the writable database from the DatabaseHelper singleton, and the other
 * takes an already open SQLiteDatabase. Writes use SQLite's insert-or-replace, and readers map
 * every column of each row back into a SportCategoryWithBubble. updateSportCount reads all rows
 * through getAll, overlays fresh counts and writes each row back. resetSportCount zeroes the count
 * column for every row in one statement.
 */
package com.ixrotra.sportguru.dao.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrotra.sportguru.bean.ActivitySearchCount;
import com.ixrotra.sportguru.bean.SportCategoryWithBubble;

import java.util.ArrayList;
import java.util.List;

public class SportDBTask {

	/**
	 * The private constructor keeps the class from being instantiated, and every member is static.
	 */
	private SportDBTask() {

	}

	/**
	 * Both accessors ask the shared DatabaseHelper for a handle on each call rather than holding
	 * one, and the public wrappers in this class all use the writable handle.
	 */
	private static SQLiteDatabase getWsd(){
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
		return databaseHelper.getWritableDatabase();
	}

	private static SQLiteDatabase getRsd(){
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
		return databaseHelper.getReadableDatabase();
	}

	/**
	 * 写入数据库
	 */
	public static void add(SportCategoryWithBubble sport) {
		add(getWsd(), sport);
	}
	public static void add(List<SportCategoryWithBubble> sports) {
		add(getWsd(), sports);
	}
	/**
	 * replace issues an INSERT OR REPLACE, so a row that collides with an existing one on a unique
	 * or primary key overwrites it instead of failing. The "sportid" argument is only the
	 * null-column hack SQLite needs if the values were empty.
	 */
	public static void add(SQLiteDatabase db, SportCategoryWithBubble sport) {
		ContentValues cv = new ContentValues();
		cv.put("sportid", sport.getSport_id());
		cv.put("sportname", sport.getSport_name());
		cv.put("sportcount", sport.getSport_count());
		cv.put("favorited", sport.getFavorited());
		cv.put("imgdefault", sport.getSport_image_default());
		cv.put("imgactived", sport.getSport_image_actived());
		cv.put("fimgdefault", sport.getFavorited_sport_image_default());
		cv.put("fimgactived", sport.getFavorited_sport_image_actived());
		db.replace("sport_table", "sportid",
				cv);
	}
	/**
	 * This uses the same column mapping as the single-item add, repeated per element, and an empty
	 * list writes nothing. Unless the caller has a transaction open on db, each replace commits on
	 * its own, so a failure midway leaves the earlier elements written.
	 */
	public static void add(SQLiteDatabase db, List<SportCategoryWithBubble> sports) {
		for(SportCategoryWithBubble sport : sports){
			ContentValues cv = new ContentValues();
			cv.put("sportid", sport.getSport_id());
			cv.put("sportname", sport.getSport_name());
			cv.put("sportcount", sport.getSport_count());
			cv.put("favorited", sport.getFavorited());
			cv.put("imgdefault", sport.getSport_image_default());
			cv.put("imgactived", sport.getSport_image_actived());
			cv.put("fimgdefault", sport.getFavorited_sport_image_default());
			cv.put("fimgactived", sport.getFavorited_sport_image_actived());
			db.replace("sport_table", "sportid", cv);
		}
	}

	/**
	 * 更新体育类别活动数列表
	 */
	public static void updateSportCount(List<ActivitySearchCount> counts) {
		updateSportCount(getWsd(), counts);
	}
	/**
	 * Worked example: the table holds ids 1 and 2 with counts 5 and 7, and counts holds only {id
	 * 2, count 9}. Row 1 is rewritten with 5 unchanged and row 2 with 9. Counts for ids missing
	 * from the table are ignored, because rows come only from getAll, which reads through the
	 * helper's handle while the writes go to db.
	 */
	public static void updateSportCount(SQLiteDatabase db, List<ActivitySearchCount> counts) {
		List<SportCategoryWithBubble> sports = getAll();
		for(SportCategoryWithBubble sport : sports){
			ContentValues cv = new ContentValues();
			cv.put("sportid", sport.getSport_id());
			cv.put("sportname", sport.getSport_name());
			for(ActivitySearchCount count : counts){
				// The first entry with a matching id wins, and the break skips any later duplicate
				// for the same sport.
				if(count.getSport_id() == sport.getSport_id()){
					sport.setSport_count(count.getSport_count());
					break;
				}
			}
			cv.put("sportcount", sport.getSport_count());
			cv.put("favorited", sport.getFavorited());
			cv.put("imgdefault", sport.getSport_image_default());
			cv.put("imgactived", sport.getSport_image_actived());
			cv.put("fimgdefault", sport.getFavorited_sport_image_default());
			cv.put("fimgactived", sport.getFavorited_sport_image_actived());
			db.replace("sport_table", "sportid", cv);
		}
	}

	/**
	 * 取得体育类别列表
	 * @return 体育类别列表
	 */
	public static List<SportCategoryWithBubble> getAll() {
		return get(getWsd());
	}
	/**
	 * Rows come back in ascending sportid order, so an empty table yields an empty list rather
	 * than null. Column positions are looked up by name on every row, and the cursor is closed
	 * before returning.
	 */
	public static List<SportCategoryWithBubble> get(SQLiteDatabase db) {
		SportCategoryWithBubble sport;
		// 取到的结果集
		List<SportCategoryWithBubble> msgList = new ArrayList<>();
		String sql = "select * from sport_table order by sportid";
		Cursor c = db.rawQuery(sql, null);
		while (c.moveToNext()) {
			sport = new SportCategoryWithBubble();
			int sport_id = c.getInt(c.getColumnIndex("sportid"));
			String sport_name = c.getString(c.getColumnIndex("sportname"));
			int sport_count = c.getInt(c.getColumnIndex("sportcount"));
			int favorited = c.getInt(c.getColumnIndex("favorited"));
			String image_default = c.getString(c.getColumnIndex("imgdefault"));
			String image_actived = c.getString(c.getColumnIndex("imgactived"));
			String fimage_default = c.getString(c.getColumnIndex("fimgdefault"));
			String fimage_actived = c.getString(c.getColumnIndex("fimgactived"));
			sport.setSport_id(sport_id);
			sport.setSport_name(sport_name);
			sport.setSport_count(sport_count);
			sport.setFavorited(favorited);
			sport.setSport_image_default(image_default);
			sport.setSport_image_actived(image_actived);
			sport.setFavorited_sport_image_default(fimage_default);
			sport.setFavorited_sport_image_actived(fimage_actived);
			msgList.add(sport);
		}
		c.close();
		return msgList;
	}
	public static List<String> getAllNames() {
		return getAllNames(getWsd());
	}
	/**
	 * This query uses the same ordering as get, so position i in this list names the same sport as
	 * position i in getAll's result, provided nothing writes to the table in between.
	 */
	public static List<String> getAllNames(SQLiteDatabase db) {
		String sport_name;
		// 取到的结果集
		List<String> msgList = new ArrayList<>();
		String sql = "select * from sport_table order by sportid";
		Cursor c = db.rawQuery(sql, null);
		while (c.moveToNext()) {
			sport_name = c.getString(c.getColumnIndex("sportname"));
			msgList.add(sport_name);
		}
		c.close();
		return msgList;
	}

	/**
	 * 按名字取运动类别
	 * @return 返回第一个匹配的运动类别，没有则返回null
	 */
	public static SportCategoryWithBubble getByName(String sportName) {
		return getByName(getWsd(), sportName);
	}
	/**
	 * The name is bound as a query parameter, and a null name becomes the literal text "null". The
	 * full row mapping matches get(SQLiteDatabase).
	 */
	public static SportCategoryWithBubble getByName(SQLiteDatabase db, String sportName) {
		SportCategoryWithBubble sport;
		// 取到的结果集
		List<SportCategoryWithBubble> msgList = new ArrayList<>();
		String sql = "select * from sport_table where sportname = ? order by sportid desc";
		Cursor c = db.rawQuery(sql, new String[]{String.valueOf(sportName)});
		while (c.moveToNext()) {
			sport = new SportCategoryWithBubble();
			int sport_id = c.getInt(c.getColumnIndex("sportid"));
			String sport_name = c.getString(c.getColumnIndex("sportname"));
			int sport_count = c.getInt(c.getColumnIndex("sportcount"));
			int favorited = c.getInt(c.getColumnIndex("favorited"));
			String image_default = c.getString(c.getColumnIndex("imgdefault"));
			String image_actived = c.getString(c.getColumnIndex("imgactived"));
			String fimage_default = c.getString(c.getColumnIndex("fimgdefault"));
			String fimage_actived = c.getString(c.getColumnIndex("fimgactived"));
			sport.setSport_id(sport_id);
			sport.setSport_name(sport_name);
			sport.setSport_count(sport_count);
			sport.setFavorited(favorited);
			sport.setSport_image_default(image_default);
			sport.setSport_image_actived(image_actived);
			sport.setFavorited_sport_image_default(fimage_default);
			sport.setFavorited_sport_image_actived(fimage_actived);
			msgList.add(sport);
		}
		c.close();
		// When several rows share the name, the descending sort makes the highest sportid the one
		// returned, and no match gives null.
		return msgList.size() > 0 ? msgList.get(0) : null;
	}

	/**
	 * 按sportId取运动类别
	 * @return 返回第一个匹配的运动类别，没有则返回null
	 */
	public static SportCategoryWithBubble get(String sportId) {
		return get(getWsd(), sportId);
	}
	/**
	 * This mirrors getByName but filters on sportid, and returns null when no row matches.
	 */
	public static SportCategoryWithBubble get(SQLiteDatabase db, String sportId) {
		SportCategoryWithBubble sport;
		// 取到的结果集
		List<SportCategoryWithBubble> msgList = new ArrayList<>();
		String sql = "select * from sport_table where sportid = ? order by sportid desc";
		Cursor c = db.rawQuery(sql, new String[]{String.valueOf(sportId)});
		while (c.moveToNext()) {
			sport = new SportCategoryWithBubble();
			int sport_id = c.getInt(c.getColumnIndex("sportid"));
			String sport_name = c.getString(c.getColumnIndex("sportname"));
			int sport_count = c.getInt(c.getColumnIndex("sportcount"));
			int favorited = c.getInt(c.getColumnIndex("favorited"));
			String image_default = c.getString(c.getColumnIndex("imgdefault"));
			String image_actived = c.getString(c.getColumnIndex("imgactived"));
			String fimage_default = c.getString(c.getColumnIndex("fimgdefault"));
			String fimage_actived = c.getString(c.getColumnIndex("fimgactived"));
			sport.setSport_id(sport_id);
			sport.setSport_name(sport_name);
			sport.setSport_count(sport_count);
			sport.setFavorited(favorited);
			sport.setSport_image_default(image_default);
			sport.setSport_image_actived(image_actived);
			sport.setFavorited_sport_image_default(fimage_default);
			sport.setFavorited_sport_image_actived(fimage_actived);
			msgList.add(sport);
		}
		c.close();
		return msgList.size() > 0 ? msgList.get(0) : null;
	}

	/**
	 * 重置运动类别活动数为0
	 */
	public static void resetSportCount() {
		resetSportCount(getWsd());
	}
	/**
	 * The UPDATE has no WHERE clause, so every row's count drops to 0 while names, favourites and
	 * images stay. A later updateSportCount can restore counts per id.
	 */
	public static void resetSportCount(SQLiteDatabase db) {
		String sql = "update sport_table set sportcount = 0";
		db.execSQL(sql);
	}

}
