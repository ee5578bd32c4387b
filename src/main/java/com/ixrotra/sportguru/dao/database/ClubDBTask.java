/*
 * Caches SGClub objects in clubs_table as Gson JSON, with clubid and easemob_id stored beside the
 * JSON so a club can be found by either id. Overloads without a database argument fetch the
 * writable database from the DatabaseHelper singleton and delegate to the ones taking an
 * SQLiteDatabase. Reads parse the stored JSON and return the first club that parses, or null.
 */
package com.ixrotra.sportguru.dao.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixrotra.sportguru.bean.SGClub;

import java.util.ArrayList;
import java.util.List;

public class ClubDBTask {


    private ClubDBTask() {
    }

    private static SQLiteDatabase getWsd() {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
        return databaseHelper.getWritableDatabase();
    }

    private static SQLiteDatabase getRsd() {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
        return databaseHelper.getReadableDatabase();
    }

    public static void add(SGClub club) {
        add(getWsd(), club);
    }

    public static void add(List<SGClub> clubs) {
        add(getWsd(), clubs);
    }

    /**
     * INSERT OR REPLACE of one row. The full club goes into json, so reads rebuild it with every
     * field Gson serialized, while the two id columns serve only the where clauses.
     */
    public static void add(SQLiteDatabase db, SGClub club) {
        Gson gson = new Gson();
        ContentValues cv = new ContentValues();
        cv.put("clubid", club.getUid());
        String json = gson.toJson(club);

        cv.put("json", json);
        cv.put("easemob_id", club.getEasemob_id());
        db.replace("clubs_table", "clubid", cv);
    }

    /**
     * Loops the same mapping with one Gson for the whole list; an empty list writes nothing.
     */
    public static void add(SQLiteDatabase db, List<SGClub> clubs) {
        Gson gson = new Gson();
        for (SGClub club : clubs) {
            ContentValues cv = new ContentValues();
            cv.put("clubid", club.getUid());
            String json = gson.toJson(club);
            cv.put("json", json);
            cv.put("easemob_id", club.getEasemob_id());
            db.replace("clubs_table", "clubid", cv);
        }
    }
    public static SGClub get(String clubId) {
        return get(getWsd(), clubId);
    }

    /**
     * Rows whose json does not parse are logged and skipped, so a club stored with bad JSON reads
     * as null when it is the only match; the cursor is closed before the result is chosen.
     */
    public static SGClub get(SQLiteDatabase db, String clubId) {
        SGClub club = null;
        List<SGClub> msgList = new ArrayList<SGClub>();

        String sql = "select * from clubs_table where clubid = ? order by clubid desc";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(clubId)});

        Gson gson = new Gson();
        while (c.moveToNext()) {
            String json;
            SGClub value;
            json = c.getString(c.getColumnIndex("json"));
            try {
                value = gson.fromJson(json, SGClub.class);
                msgList.add(value);
            } catch (JsonSyntaxException e) {
                Log.e("LOG", e.getMessage());
            }
        }
        c.close();

        return msgList.size() > 0 ? msgList.get(0) : club;
    }

    public static SGClub getByEasemob_id(String easemob_id) {
        return getByEasemob_id(getWsd(), easemob_id);
    }

    /**
     * Matches on easemob_id and, when several clubs share it, orders by clubid desc so that the
     * club sorting highest by clubid comes first and is returned.
     */
    public static SGClub getByEasemob_id(SQLiteDatabase db, String easemob_id) {
        SGClub club = null;
        List<SGClub> msgList = new ArrayList<SGClub>();

        String sql = "select * from clubs_table where easemob_id  = ? order by clubid desc";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(easemob_id)});

        Gson gson = new Gson();
        while (c.moveToNext()) {
            String json;
            SGClub value;
            json = c.getString(c.getColumnIndex("json"));
            try {
                value = gson.fromJson(json, SGClub.class);
                msgList.add(value);
            } catch (JsonSyntaxException e) {
                Log.e("LOG", e.getMessage());
            }
        }
        c.close();

        return msgList.size() > 0 ? msgList.get(0) : club;
    }
    private static void remove(String clubId) {
        remove(getWsd(), clubId);

    }

    /**
     * Runs a count query first and deletes only when at least one row has this clubid; the delete
     * binds clubId as a parameter rather than splicing it into the SQL text.
     */
    private static void remove(SQLiteDatabase db, String clubId) {
        int needDeletedNumber = 0;
        String sql;
        int total = 0;

        String searchCount = "select count(clubid) as total from clubs_table where clubid = ?";
        Cursor c = db.rawQuery(searchCount, new String[]{String.valueOf(clubId)});

        if (c.moveToNext()) {
            total = c.getInt(c.getColumnIndex("total"));
        }
        c.close();

        needDeletedNumber = (total);
        if (needDeletedNumber > 0) {
            sql = " delete from clubs_table where clubid = ?";
            db.execSQL(sql, new Object[]{clubId});
        }
    }

}
