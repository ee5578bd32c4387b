/*
 * Table and column names for cities: id, name, a header, a popular column, and the longitude and
 * latitude of each city.
 */
package com.ixrotra.sportguru.dao.database.table;

public class CityTable {
	public static final String TABLE_NAME = "city_table";
	public static final String CITY_ID = "cityid";
	public static final String CITY_NAME = "cityname";
	public static final String HEADER = "header";
	public static final String POPULAR = "popular";
	public static final String LONGITUDE = "longitude";
	public static final String LATITUDE = "latitude";
	
}
