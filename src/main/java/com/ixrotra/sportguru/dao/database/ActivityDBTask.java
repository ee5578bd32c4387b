/*
 * Caches SGActivity objects in activity_table as Gson JSON, with activityid and easemob_id stored
 * beside the JSON so an activity can be found from either id. Each public method without a
 * database argument takes the writable database from the DatabaseHelper singleton and delegates to
 * an overload that accepts an explicit SQLiteDatabase, so a caller already holding a database can
 * use that form instead. Reads turn the stored JSON back into SGActivity and return the first row
 * that parses, or null.
 */
package com.ixrotra.sportguru.dao.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixrotra.sportguru.bean.SGActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityDBTask {


    /**
     * Private constructor, since every member is static and the class is only used through its
     * static methods.
     */
    private ActivityDBTask(){}

    /**
     * Both helpers obtain the database from the DatabaseHelper.getInstance() singleton; the public
     * overloads here use the writable one for reads as well as writes.
     */
    private static SQLiteDatabase getWsd(){
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
        return databaseHelper.getWritableDatabase();
    }

    private static SQLiteDatabase getRsd(){
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
        return databaseHelper.getReadableDatabase();
    }




    public static void add(SGActivity activity) {

        add(getWsd(), activity);
    }

    public static void add(List<SGActivity> activities) {
        add(getWsd(), activities);
    }
    /**
     * Writes one row with activityid and easemob_id as lookup columns and the whole object
     * serialized by Gson into json, so reads rebuild it without needing a column per field.
     * replace() runs INSERT OR REPLACE, so a row that clashes on a unique key is overwritten
     * rather than duplicated; the second argument is only the null-column hack and has no effect
     * because cv is never empty.
     */
    public static void add(SQLiteDatabase db, SGActivity activity) {
        Gson gson = new Gson();
        ContentValues cv = new ContentValues();
        cv.put("activityid", activity.getUid());
        String json = gson.toJson(activity);
        cv.put("json", json);
        cv.put("easemob_id", activity.getEasemob_id());


        db.replace("activity_table", "activityid", cv);
    }

    /**
     * Same row layout as the single add, with one replace per element and one shared Gson; an
     * empty list writes nothing, and each replace stands on its own unless the caller passes a db
     * that is already inside a transaction.
     */
    public static void add(SQLiteDatabase db, List<SGActivity> activities) {
        Gson gson = new Gson();
        for (SGActivity activity : activities) {
            ContentValues cv = new ContentValues();
            cv.put("activityid", activity.getUid());
            String json = gson.toJson(activity);
            cv.put("json", json);
            cv.put("easemob_id", activity.getEasemob_id());


            db.replace("activity_table", "activityid", cv);
        }
    }

    public static SGActivity get(String activityId) {
        return  get(getWsd(), activityId);
    }

    /**
     * Looks up by activityid, parses each row's json and returns the first that parses, or null
     * when nothing matches or every match fails to parse; rows that fail are logged and skipped.
     * String.valueOf turns a null id into the text "null", so a null argument is bound as that
     * literal.
     */
    public static SGActivity get(SQLiteDatabase db, String activityId) {
        SGActivity activity = null;
        List<SGActivity> msgList = new ArrayList<SGActivity>();

        String sql = "select * from activity_table where activityid = ? order by activityid desc";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(activityId)});

        Gson gson = new Gson();
        while (c.moveToNext()) {
            String json;
            SGActivity value;

            json = c.getString(c.getColumnIndex("json"));

            try {
                value = gson.fromJson(json, SGActivity.class);
                msgList.add(value);
            } catch (JsonSyntaxException e) {
                Log.e("LOG", e.getMessage());
            }
        }
        c.close();

        return msgList.size() > 0 ? msgList.get(0) : activity;
    }

    public static SGActivity getByEasemob_id(String easemob_id) {
        return  getByEasemob_id(getWsd(), easemob_id);
    }

    /**
     * Same lookup as get but on the easemob_id column, so an activity can be found from that id
     * alone; it returns the first parsed row or null.
     */
    public static SGActivity getByEasemob_id(SQLiteDatabase db, String easemob_id) {
        SGActivity activity = null;
        List<SGActivity> msgList = new ArrayList<SGActivity>();

        String sql = "select * from activity_table where easemob_id = ? order by easemob_id desc";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(easemob_id)});

        Gson gson = new Gson();
        while (c.moveToNext()) {
            String json;
            SGActivity value;

            json = c.getString(c.getColumnIndex("json"));

            try {
                value = gson.fromJson(json, SGActivity.class);
                msgList.add(value);
            } catch (JsonSyntaxException e) {
                Log.e("LOG", e.getMessage());
            }
        }
        c.close();

        return msgList.size() > 0 ? msgList.get(0) : activity;
    }

    private static void remove(String activityId) {
        remove(getWsd(), activityId);

    }

    /**
     * Counts the rows with this activityid first and issues the delete only when the count is
     * above zero; the count query always yields one row, so total stays 0 only when nothing
     * matches.
     */
    private static void remove(SQLiteDatabase db, String activityId) {
        int needDeletedNumber = 0;
        String sql;
        int total = 0;

        String searchCount = "select count(activityid) as total from activity_table where activityid = ?";
        Cursor c = db.rawQuery(searchCount, new String[]{String.valueOf(activityId)});

        if (c.moveToNext()) {
            total = c.getInt(c.getColumnIndex("total"));
        }
        c.close();

        needDeletedNumber = (total);
        if (needDeletedNumber > 0) {
            sql = " delete from activity_table where activityid = ?";
            db.execSQL(sql, new Object[]{activityId});
        }
    }
}
