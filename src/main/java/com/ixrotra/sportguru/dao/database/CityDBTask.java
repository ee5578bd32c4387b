/*
 * Keeps City records in city_table with one column per field (id, name, longitude, latitude,
 * popular flag and sort letters), not as JSON, and rebuilds City objects from those columns on
 * read. Writes use INSERT OR REPLACE on cityid. Reads cover the whole table in cityid order, a
 * single city by id or by exact name, and the cities flagged popular, sorted by their sort
 * letters. Each overload without a database argument takes the writable database from the
 * DatabaseHelper singleton and delegates to the overload that accepts one.
 */
package com.ixrotra.sportguru.dao.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrotra.sportguru.bean.City;

import java.util.ArrayList;
import java.util.List;

public class CityDBTask {


    private CityDBTask(){}

    private static SQLiteDatabase getWsd(){
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
        return databaseHelper.getWritableDatabase();
    }

    private static SQLiteDatabase getRsd(){
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
        return databaseHelper.getReadableDatabase();
    }



    public static void add(City city) {

        add(getWsd(), city);
    }

    public static void add(List<City> cities) {
        add(getWsd(), cities);
    }

    /**
     * The city's sort letters go into the header column, which getPopular later sorts on; popular
     * is stored as given, and only rows where it equals 1 count as popular on read.
     */
    public static void add(SQLiteDatabase db, City city) {
        ContentValues cv = new ContentValues();
        cv.put("cityid", city.getId());
        cv.put("cityname", city.getName());
        cv.put("longitude", city.getLongitude());
        cv.put("latitude", city.getLatitude());
        cv.put("popular", city.getPopular());
        cv.put("header", city.getSortLetters());


        db.replace("city_table", "cityid", cv);
    }

    /**
     * Same column mapping as the single add, with one replace per city; an empty list writes
     * nothing, and each replace stands on its own unless the caller passes a db already inside a
     * transaction.
     */
    public static void add(SQLiteDatabase db, List<City> cities) {

        for (City city : cities) {
            ContentValues cv = new ContentValues();
            cv.put("cityid", city.getId());
            cv.put("cityname", city.getName());
            cv.put("longitude", city.getLongitude());
            cv.put("latitude", city.getLatitude());
            cv.put("popular", city.getPopular());
            cv.put("header", city.getSortLetters());


            db.replace("city_table", "cityid", cv);
        }
    }

    public static List<City> getAll() {
        return  get(getWsd());
    }

    /**
     * Returns every row in ascending cityid order and maps header back into sortLetters, so a City
     * read here carries the same fields that add wrote; an empty table gives an empty list, never
     * null.
     */
    public static List<City> get(SQLiteDatabase db) {
        List<City> msgList = new ArrayList<City>();

        String sql = "select * from city_table order by cityid";
        Cursor c = db.rawQuery(sql, null);

        while (c.moveToNext()) {
            City city = new City();
            int city_id ;
            String city_name;
            int longitude;
            int latitude;
            int popular;
            String header;


            // Columns are looked up by name on each row, and longitude and latitude are read with
            // getInt, so they come back as ints.
            city_id = c.getInt(c.getColumnIndex("cityid"));
            city_name= c.getString(c.getColumnIndex("cityname"));
            longitude = c.getInt(c.getColumnIndex("longitude"));
            latitude = c.getInt(c.getColumnIndex("latitude"));
            popular = c.getInt(c.getColumnIndex("popular"));
            header = c.getString(c.getColumnIndex("header"));

            city.setId(city_id);
            city.setName(city_name);
            city.setLongitude(longitude);
            city.setLatitude(latitude);
            city.setPopular(popular);
            city.setSortLetters(header);

            msgList.add(city);
        }
        c.close();

        return msgList;
    }

    public static City get(String cityId) {
        return  get(getWsd(), cityId);
    }

    /**
     * Matches on cityid and returns the first mapped row, or null when no row matches; a null
     * cityId is bound through String.valueOf as the text "null".
     */
    public static City get(SQLiteDatabase db, String cityId) {
        City city = null;
        List<City> msgList = new ArrayList<City>();

        String sql = "select * from city_table where cityid = ? order by cityid desc";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(cityId)});

        while (c.moveToNext()) {
            City city2 = new City();
            int city_id ;
            String city_name;
            int longitude;
            int latitude;
            int popular;
            String header;


            city_id = c.getInt(c.getColumnIndex("cityid"));
            city_name= c.getString(c.getColumnIndex("cityname"));
            longitude = c.getInt(c.getColumnIndex("longitude"));
            latitude = c.getInt(c.getColumnIndex("latitude"));
            popular = c.getInt(c.getColumnIndex("popular"));
            header = c.getString(c.getColumnIndex("header"));

            city2.setId(city_id);
            city2.setName(city_name);
            city2.setLongitude(longitude);
            city2.setLatitude(latitude);
            city2.setPopular(popular);
            city2.setSortLetters(header);

            msgList.add(city2);
        }
        c.close();

        return msgList.size() > 0 ? msgList.get(0) : city;
    }

    public static City getByName(String cityName) {
        return  getByName(getWsd(), cityName);
    }

    /**
     * Matches cityname exactly. When two rows share a name, order by cityid desc puts the higher
     * id first: for ids 12 and 40 with the same name, the city with id 40 is returned. No match
     * gives null.
     */
    public static City getByName(SQLiteDatabase db, String cityName) {
        City city = null;
        List<City> msgList = new ArrayList<City>();

        String sql = "select * from city_table where cityname = ? order by cityid desc";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(cityName)});

        while (c.moveToNext()) {
            City city2 = new City();
            int city_id ;
            String city_name;
            int longitude;
            int latitude;
            int popular;
            String header;


            city_id = c.getInt(c.getColumnIndex("cityid"));
            city_name= c.getString(c.getColumnIndex("cityname"));
            longitude = c.getInt(c.getColumnIndex("longitude"));
            latitude = c.getInt(c.getColumnIndex("latitude"));
            popular = c.getInt(c.getColumnIndex("popular"));
            header = c.getString(c.getColumnIndex("header"));

            city2.setId(city_id);
            city2.setName(city_name);
            city2.setLongitude(longitude);
            city2.setLatitude(latitude);
            city2.setPopular(popular);
            city2.setSortLetters(header);

            msgList.add(city2);
        }
        c.close();

        return msgList.size() > 0 ? msgList.get(0) : city;
    }

    public static List<City> getPopular() {
        return getPopular(getWsd());
    }

    /**
     * Only rows with popular = 1 are returned, ordered by header so the list is grouped by sort
     * letters; for example, headers B, A, C come back as A, B, C. Other popular values such as 0
     * or 2 are left out, and a table with no popular rows gives an empty list.
     */
    public static List<City> getPopular(SQLiteDatabase db) {
        List<City> msgList = new ArrayList<City>();

        String sql = "select * from city_table where popular = 1 order by header";
        Cursor c = db.rawQuery(sql, null);

        while (c.moveToNext()) {
            City city = new City();
            int city_id ;
            String city_name;
            int longitude;
            int latitude;
            int popular;
            String header;


            city_id = c.getInt(c.getColumnIndex("cityid"));
            city_name= c.getString(c.getColumnIndex("cityname"));
            longitude = c.getInt(c.getColumnIndex("longitude"));
            latitude = c.getInt(c.getColumnIndex("latitude"));
            popular = c.getInt(c.getColumnIndex("popular"));
            header = c.getString(c.getColumnIndex("header"));

            city.setId(city_id);
            city.setName(city_name);
            city.setLongitude(longitude);
            city.setLatitude(latitude);
            city.setPopular(popular);
            city.setSortLetters(header);

            msgList.add(city);
        }
        c.close();

        return msgList;
    }

}
