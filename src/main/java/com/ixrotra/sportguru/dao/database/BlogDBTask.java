/*
 * Stores BlogBean objects in blogs_table as Gson JSON next to blog_id and user_id columns and
 * reads them back one page at a time, highest blog_id first. The overloads without a database
 * argument take the writable database from the DatabaseHelper singleton and pass it to the
 * overloads that accept an SQLiteDatabase.
 */
package com.ixrotra.sportguru.dao.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixrotra.sportguru.bean.BlogBean;

import java.util.ArrayList;
import java.util.List;

public class BlogDBTask {


    private BlogDBTask(){}

    private static SQLiteDatabase getWsd(){
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
        return databaseHelper.getWritableDatabase();
    }

    private static SQLiteDatabase getRsd(){
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
        return databaseHelper.getReadableDatabase();
    }

    public static void add(List<BlogBean> messageBeans) {
        add(getWsd(), messageBeans);
    }

    /**
     * One INSERT OR REPLACE per bean on blogs_table, so saving a bean again replaces its stored
     * copy wherever blog_id is a unique key; an empty list writes nothing.
     */
    public static void add(SQLiteDatabase db, List<BlogBean> messageBeans) {
        Gson gson = new Gson();
        for (BlogBean messageBean : messageBeans) {
            ContentValues cv = new ContentValues();
            cv.put("blog_id", messageBean.getId());
            cv.put("user_id", messageBean.getUser_id());

            String json = gson.toJson(messageBean);
            cv.put("json", json);

            db.replace("blogs_table", "blog_id", cv);
        }
    }


    public static void add(BlogBean messageBean) {
        add(getWsd(), messageBean);
    }


    /**
     * Single-bean form of the list add, writing the same three columns.
     */
    public static void add(SQLiteDatabase db, BlogBean messageBean) {
        Gson gson = new Gson();
            ContentValues cv = new ContentValues();
            cv.put("blog_id", messageBean.getId());
            cv.put("user_id", messageBean.getUser_id());
            String json = gson.toJson(messageBean);
            cv.put("json", json);

            db.replace("blogs_table", "blog_id", cv);
        }

    /**
     * 获取上一页或下一页
     *
     */

    public static List<BlogBean> get(int page, int limit) {
        return get(getWsd(), page, limit);
    }

    /**
     * page is zero-based and offset is page * limit, so page 2 with limit 10 skips 20 rows and
     * returns rows 21 to 30 in descending blog_id order. Both numbers are formatted into the SQL
     * text as ints. Rows whose json fails to parse are logged and left out, so a page can hold
     * fewer than limit beans; an empty list means there are no rows at that offset.
     */
    public static List<BlogBean> get(SQLiteDatabase db, int page, int limit) {
        List<BlogBean> msgList = new ArrayList<BlogBean>();

        String sql = String.format(
                "select * from %s order by %s desc limit %s offset %s",
                "blogs_table", "blog_id", limit, page * limit);

        Cursor c = db.rawQuery(sql, null);

        Gson gson = new Gson();
        while (c.moveToNext()) {
            String json;
            BlogBean value;

            json = c.getString(c.getColumnIndex("json"));

            try {
                value = gson.fromJson(json, BlogBean.class);
                msgList.add(value);
            } catch (JsonSyntaxException e) {
                Log.e("LOG", e.getMessage());
            }
        }
        c.close();

        return msgList;
    }

}
