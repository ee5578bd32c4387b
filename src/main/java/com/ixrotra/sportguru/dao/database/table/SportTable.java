/*
 * Column names for the sport table that Upgrade38to39 refills: id, name, count, a favorited flag
 * and four image names, with a default and an active image for both the plain and the favorited
 * look.
 */
package com.ixrotra.sportguru.dao.database.table;

public class SportTable {
	public static final String TABLE_NAME = "sport_table";
	public static final String SPORT_ID = "sportid";
	public static final String SPORT_NAME = "sportname";
	public static final String SPORT_COUNT = "sportcount";
	public static final String FAVORITED = "favorited";
	public static final String IMAGE_DEFAULT = "imgdefault";
	public static final String IMAGE_ACTIVED = "imgactived";
	public static final String FAVORITED_IMAGE_DEFAULT = "fimgdefault";
	public static final String FAVORITED_IMAGE_ACTIVED = "fimgactived";
}
