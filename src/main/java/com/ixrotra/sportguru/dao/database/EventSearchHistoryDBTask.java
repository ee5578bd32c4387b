/*
 * Stores and reads recent event search keywords in event_search_history_table through the shared
 * DatabaseHelper. Each public method without a database argument fetches the writable database and
 * delegates to the overload that takes one, so callers that already hold a database can pass it in
 * directly. add tags the keyword with the logged-in account id or -1. Reads return at most the
 * three newest rows, either across all users or for one user id.
 */
package com.ixrotra.sportguru.dao.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.bean.EventSearchHistoryBean;

import java.util.ArrayList;
import java.util.List;

public class EventSearchHistoryDBTask {

    /**
     * The entry points below that take no database argument use this writable connection for both
     * reads and writes.
     */
    private static SQLiteDatabase getWsd() {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
        return databaseHelper.getWritableDatabase();
    }

    private static SQLiteDatabase getRsd() {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
        return databaseHelper.getReadableDatabase();
    }

    public static void add(String keyword) {
        add(getWsd(), keyword);
    }

    public static void add(SQLiteDatabase db, String keyword) {
        ContentValues cv = new ContentValues();
        cv.put("keyword", keyword);
        if(GlobalContext.getInstance().isLoggedIn()){
            // The account id is held as a string and parsed to an int here; a non-numeric id
            // throws NumberFormatException.
            cv.put("user_id", Integer.valueOf(GlobalContext.getInstance().getCurrentAccountId()));
        }else{
            cv.put("user_id", -1);//-1表示该搜索记录为未登录用户搜索记录
        }
        cv.put("create_time", System.currentTimeMillis());
        // keyword is the primary key, so replace removes any existing row with the same keyword
        // and inserts this one. Searching a keyword again therefore refreshes its user_id and
        // create_time and moves it to the front of the newest-first reads.
        db.replace("event_search_history_table", "keyword", cv);
    }

    public static List<String> getKeywords() {
        return getKeywords(getWsd());
    }

    public static List<EventSearchHistoryBean> get(){
        return get(getWsd());
    }

    public static List<EventSearchHistoryBean> get(int user_id){
        return get(getWsd(), user_id);
    }


    public static List<String> getKeywords(SQLiteDatabase db) {
        List<String> msgList = new ArrayList<>();
        // Returns the newest three keywords whatever their user_id; an empty table gives an empty
        // list.
        String sql = "select * from event_search_history_table order by create_time desc limit 3";
        Cursor c = db.rawQuery(sql, null);
        while (c.moveToNext()) {
            String keyword = c.getString(c.getColumnIndex("keyword"));
            msgList.add(keyword);
        }
        c.close();
        return msgList;
    }

    public static List<EventSearchHistoryBean> get(SQLiteDatabase db) {
        List<EventSearchHistoryBean> msgList = new ArrayList<>();
        String sql = "select * from event_search_history_table order by create_time desc limit 3";
        Cursor c = db.rawQuery(sql, null);
        while (c.moveToNext()) {
            String keyword = c.getString(c.getColumnIndex("keyword"));
            long create_time = c.getLong(c.getColumnIndex("create_time"));
            EventSearchHistoryBean bean = new EventSearchHistoryBean();
            bean.setKeyword(keyword);
            // The stored user_id is not read, so every bean from this overload reports -1.
            bean.setUser_id(-1);
            bean.setCreate_time(create_time);
            msgList.add(bean);
        }
        c.close();
        return msgList;
    }

    public static List<EventSearchHistoryBean> get(SQLiteDatabase db, int user_id) {
        List<EventSearchHistoryBean> msgList = new ArrayList<>();
        // user_id is an int concatenated into the SQL; passing -1 returns the searches recorded
        // while logged out.
        String sql = "select * from event_search_history_table where user_id = " + user_id + " order by create_time desc limit 3";
        Cursor c = db.rawQuery(sql, null);
        while (c.moveToNext()) {
            String keyword = c.getString(c.getColumnIndex("keyword"));
            long create_time = c.getLong(c.getColumnIndex("create_time"));
            EventSearchHistoryBean bean = new EventSearchHistoryBean();
            bean.setKeyword(keyword);
            bean.setUser_id(user_id);
            bean.setCreate_time(create_time);
            msgList.add(bean);
        }
        c.close();
        return msgList;
    }

}
