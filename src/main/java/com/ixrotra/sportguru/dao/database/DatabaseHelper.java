/*
 * Owns the app's single SQLite database file. It builds every table, seeds the sport and city
 * tables on first creation, and migrates older files step by step up to version 46. Callers reach
 * it through the synchronized getInstance, which lazily builds one helper on the application
 * context; closeDB closes the connection and clears that instance so the next getInstance makes a
 * new one. onCreate creates the account table, then createOtherTable, which also fills the lookup
 * tables from string-array resources through CityDBTask and SportDBTask. onUpgrade either wipes
 * and rebuilds very old files or chains the per-version migrations in order.
 */
package com.ixrotra.sportguru.dao.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.City;
import com.ixrotra.sportguru.bean.SportCategoryWithBubble;
import com.ixrotra.sportguru.dao.database.dbUpgrade.Upgrade35to36;
import com.ixrotra.sportguru.dao.database.dbUpgrade.Upgrade38to39;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
    
    private static final String DATABASE_NAME = "sportguru.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing files, so each raise
     * needs a matching step at the end of onUpgrade as well as the same schema change in the
     * create statements used by onCreate.
     */
    private static final int DATABASE_VERSION = 46;
    
    //account
    static final String CREATE_ACCOUNT_TABLE_SQL = "create table account_table(uid integer primary key autoincrement,oauth_token text,oauth_token_expires_time text,oauth_token_secret text,black_magic boolean,navigation_position integer,json text,is_logged_in boolean);";

    static final String CREATE_COMMENTS_TABLE_SQL = "create table comments_table(_id integer primary key autoincrement,accountid text,timelinedata text);";
    static final String CREATE_COMMENTS_DATA_TABLE_SQL = "create table comments_data_table(_id integer primary key autoincrement,accountid text,mblogid text,json text);";
    static final String CREATE_COMMENT_BY_ME_TABLE_SQL = "create table comment_by_me_table(_id integer primary key autoincrement,accountid text,timelinedata text);";

    static final String CREATE_COMMENT_BY_ME_DATA_TABLE_SQL = "create table comment_by_me_data_table(_id integer primary key autoincrement,accountid text,mblogid text,json text);";
    /**
     * The composite key (userid, accountid) lets the same user appear once per account rather than
     * once overall.
     */
    static final String CREATE_ATUSERS_TABLE_SQL = "create table atusers_table(_id integer,userid text,accountid text,json text,primary key (userid,accountid));";

    public static final String CREATE_CLUBS_TABLE_SQL = "create table clubs_table(clubid integer primary key,json text,easemob_id text);";
    public static final String CREATE_ACTIVITY_TABLE_SQL = "create table activity_table(activityid integer primary key,json text,easemob_id text);";
    public static final String CREATE_USERS_TABLE_SQL = "create table users_table(userid integer primary key,username text,nickname text,header text,relationship text,json text,easemob_id text);";
    public static final String CREATE_SPORT_TABLE_SQL = "create table sport_table(sportid integer primary key,sportname text,sportcount integer,favorited integer,imgdefault text,imgactived text,fimgdefault text,fimgactived text);";
    public static final String CREATE_CITY_TABLE_SQL = "create table city_table(cityid integer primary key,cityname text,longitude integer,latitude integer,popular integer,header text);";
    public static final String CREATE_BLOG_TABLE_SQL = "create table blogs_table(blog_id integer primary key,user_id integer,json text);";

    private static final String CREATE_EVENT_SEARCH_HISTORY_TABLE_SQL = "create table event_search_history_table(keyword text primary key,user_id integer,create_time integer);";
    private static final String CREATE_MESSAGE_TABLE_SQL = "create table message_table(uuid text primary key,id integer,type integer,direct integer,chat_type integer,user_id integer,talk_to_ids text,talk_to_nicknames text,talk_to_avatars text,message_text text,status integer,handled_at integer,created_at integer);";
    /**
     * Steps one to six run in this order in upgrade45To46 to rebuild message_table with a text
     * uuid key: copy the rows into a temporary backup, drop and recreate the table, copy the rows
     * back, then drop the backup. The backup's id column is text because step five moves each old
     * id into uuid and sets the new integer id to -1 for every migrated row.
     */
    private static final String ALTER_MESSAGE_TABLE_SQL_STEP1 = "create TEMPORARY table message_table_backup(id text primary key,type integer,direct integer,chat_type integer,user_id integer,talk_to_ids text,talk_to_nicknames text,talk_to_avatars text,message_text text,status integer,handled_at integer,created_at integer);";
    private static final String ALTER_MESSAGE_TABLE_SQL_STEP2 = "INSERT INTO message_table_backup SELECT id,type,direct,chat_type,user_id,talk_to_ids,talk_to_nicknames,talk_to_avatars,message_text,status,handled_at,created_at FROM message_table;";
    private static final String ALTER_MESSAGE_TABLE_SQL_STEP3 = "drop table message_table;";
    private static final String ALTER_MESSAGE_TABLE_SQL_STEP4 = "create table message_table(uuid text primary key,id integer,type integer,direct integer,chat_type integer,user_id integer,talk_to_ids text,talk_to_nicknames text,talk_to_avatars text,message_text text,status integer,handled_at integer,created_at integer);";
    private static final String ALTER_MESSAGE_TABLE_SQL_STEP5 = "insert into message_table select id as uuid,-1 as id,type,direct,chat_type,user_id,talk_to_ids,talk_to_nicknames,talk_to_avatars,message_text,status,handled_at,created_at from message_table_backup;";
    private static final String ALTER_MESSAGE_TABLE_SQL_STEP6 = "drop table message_table_backup;";

    private static final String CREATE_STADIUM_SEARCH_HISTORY_TABLE_SQL = "create table stadium_search_history_table(id text primary key,user_id integer,sport_id integer,stadium_id integer,longitude integer,latitude integer,location_name text,location_address text,create_time integer);";

    private static final String CREATE_COMMENT_INDEX_SQL = "CREATE INDEX idx_comments_data_table ON comments_data_table(accountid)";
    private static final String CREATE_COMMENT_BY_ME_INDEX_SQL = "CREATE INDEX idx_comment_by_me_data_table ON comment_by_me_data_table(accountid)";

    /**
     * Columns added by upgrade39To41, upgrade41To42 and upgrade42To43 to files whose users_table
     * predates them; CREATE_USERS_TABLE_SQL already includes all three for freshly created files.
     */
    private static final String CREATE_USER_RELATIONSHIP_SQL = "alter table users_table add relationship text;";
    private static final String CREATE_USER_NICKNAME_SQL = "alter table users_table add nickname text;";
    private static final String CREATE_USER_HEADER_SQL = "alter table users_table add header text;";

    /**
     * Shared by getInstance and closeDB; only getInstance is synchronized.
     */
    private static DatabaseHelper singleton = null;

    DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
	public void onCreate(SQLiteDatabase db) {
		// account_table is created apart from the other tables, matching the split between
		// deleteAllTable and deleteAllTableExceptAccount.
		db.execSQL(CREATE_ACCOUNT_TABLE_SQL);
		createOtherTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Files at version 33 or older are not migrated. Every table is dropped, the accounts
		// included, and rebuilt by onCreate, so all stored data is lost; the return skips the step
		// chain below.
		if (oldVersion <= 33) {
			deleteAllTable(db);
			onCreate(db);
			return;
		}

		// The steps are not exclusive: every step whose threshold the old version falls under
		// runs, in order. For example, oldVersion 42 runs upgrade42To43, upgrade43To44,
		// upgrade44To45 and upgrade45To46. oldVersion 39 or 40 starts at upgrade39To41, and
		// oldVersion 36 starts at Upgrade38to39 and then runs every later step.
		if (oldVersion <= 34) {
			upgrade34To35(db);
		}
		if (oldVersion <= 35) {
			Upgrade35to36.upgrade(db);
		}

		if (oldVersion <= 38) {
			Upgrade38to39.upgrade(db);
		}

		if (oldVersion < 41) {
			upgrade39To41(db);
		}
		if (oldVersion < 42) {
			upgrade41To42(db);
		}
		if (oldVersion < 43) {
			upgrade42To43(db);
		}
		if (oldVersion < 44) {
			upgrade43To44(db);
		}
		if (oldVersion < 45) {
			upgrade44To45(db);
		}
		if (oldVersion < 46) {
			upgrade45To46(db);
		}
	}

    /**
     * Lazily builds the one helper on the application context; synchronized so that two threads
     * racing on first use cannot each create a helper.
     */
    public static synchronized DatabaseHelper getInstance() {
        if (singleton == null)
            singleton = new DatabaseHelper(GlobalContext.getInstance());

        return singleton;
    }
    
    private void createOtherTable(SQLiteDatabase db){
        db.execSQL(CREATE_COMMENTS_TABLE_SQL);
        db.execSQL(CREATE_COMMENTS_DATA_TABLE_SQL);
        db.execSQL(CREATE_COMMENT_BY_ME_TABLE_SQL);
        db.execSQL(CREATE_COMMENT_BY_ME_DATA_TABLE_SQL);
        db.execSQL(CREATE_ATUSERS_TABLE_SQL);

        // The indexes come after their tables because CREATE INDEX fails when the table does not
        // exist yet.
        db.execSQL(CREATE_COMMENT_INDEX_SQL);
        db.execSQL(CREATE_COMMENT_BY_ME_INDEX_SQL);

        db.execSQL(CREATE_USERS_TABLE_SQL);
        db.execSQL(CREATE_CLUBS_TABLE_SQL);
        db.execSQL(CREATE_ACTIVITY_TABLE_SQL);
        db.execSQL(CREATE_SPORT_TABLE_SQL);
        db.execSQL(CREATE_CITY_TABLE_SQL);
        db.execSQL(CREATE_BLOG_TABLE_SQL);
        db.execSQL(CREATE_EVENT_SEARCH_HISTORY_TABLE_SQL);
        db.execSQL(CREATE_MESSAGE_TABLE_SQL);
        db.execSQL(CREATE_STADIUM_SEARCH_HISTORY_TABLE_SQL);

        // Seeding runs inside onCreate on the database being created, so it writes through the
        // passed db and not through getInstance.
        initDatabase(db);
    }
    
    /**
     * IF EXISTS lets this run on files that lack some of these tables, such as those created by
     * older schema versions.
     */
    private void deleteAllTableExceptAccount(SQLiteDatabase db){
        db.execSQL("DROP TABLE IF EXISTS comments_table");
        db.execSQL("DROP TABLE IF EXISTS comments_data_table");
        db.execSQL("DROP TABLE IF EXISTS comment_by_me_table");
        db.execSQL("DROP TABLE IF EXISTS comment_by_me_data_table");
        db.execSQL("DROP TABLE IF EXISTS atusers_table");
        db.execSQL("DROP TABLE IF EXISTS users_table");
        db.execSQL("DROP TABLE IF EXISTS clubs_table");
        db.execSQL("DROP TABLE IF EXISTS activity_table");
        db.execSQL("DROP TABLE IF EXISTS sport_table");
        db.execSQL("DROP TABLE IF EXISTS city_table");
        db.execSQL("DROP TABLE IF EXISTS blogs_table");
        db.execSQL("DROP TABLE IF EXISTS event_search_history_table");
        db.execSQL("DROP TABLE IF EXISTS message_table");
        db.execSQL("DROP TABLE IF EXISTS stadium_search_history_table");
    }

	private void deleteAllTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS account_table");
        deleteAllTableExceptAccount(db);
	}

    private void initDatabase(SQLiteDatabase db){
        initSportTable(db);
        initCityTable(db);
    }

    private void initCityTable(SQLiteDatabase db) {
        // Each entry is one comma-separated line: id, name, longitude, latitude, popular, header
        // letter. An entry such as 10,Name,120,30,1,N gives id 10, longitude 120, latitude 30,
        // popular 1 and sort letter N. An entry with fewer than six fields throws
        // ArrayIndexOutOfBoundsException, and a non-numeric number field throws
        // NumberFormatException; either one aborts database creation.
        String[] cityStringArray = GlobalContext.applicationContext.getResources().getStringArray(R.array.cities);
        List<City> mSportList = new ArrayList<City>();
        for (int i=0;i<cityStringArray.length;i++){
            String[] sportString = cityStringArray[i].split(",");
            int city_id = Integer.valueOf(sportString[0]);
            String city_name = sportString[1];
            int longitude = Integer.valueOf(sportString[2]);
            int latitude = Integer.valueOf(sportString[3]);
            int popular = Integer.valueOf(sportString[4]);
            String header = sportString[5];
            City city = new City();
            city.setId(city_id);
            city.setName(city_name);
            city.setLongitude(longitude);
            city.setLatitude(latitude);
            city.setPopular(popular);
            city.setSortLetters(header);
            mSportList.add(city);
        }
        // All parsed cities are inserted in one call on the database passed in.
        CityDBTask.add(db, mSportList);
    }

    private void initSportTable(SQLiteDatabase db) {
        // Each entry holds an id, a name and four image strings: default, active, favorited
        // default and favorited active. The count and favorited flag are not in the resource, so
        // every sport starts at 0 for both.
        String[] sportStringArray = GlobalContext.applicationContext.getResources().getStringArray(R.array.sports);
        List<SportCategoryWithBubble> mSportList = new ArrayList<SportCategoryWithBubble>();
        for (int i=0;i<sportStringArray.length;i++){
            String[] sportString = sportStringArray[i].split(",");
            int sport_id = Integer.valueOf(sportString[0]);
            String sport_name = sportString[1];
            int sport_count = 0;
            int favorited = 0;
            String image_default = sportString[2];
            String image_actived = sportString[3];
            String fimage_default = sportString[4];
            String fimage_actived = sportString[5];
            SportCategoryWithBubble sport = new SportCategoryWithBubble();
            sport.setSport_id(sport_id);
            sport.setSport_name(sport_name);
            sport.setSport_count(sport_count);
            sport.setFavorited(favorited);
            sport.setSport_image_default(image_default);
            sport.setSport_image_actived(image_actived);
            sport.setFavorited_sport_image_default(fimage_default);
            sport.setFavorited_sport_image_actived(fimage_actived);
            mSportList.add(sport);
        }
        SportDBTask.add(db, mSportList);
    }

    /**
     * Keeps the 34-to-35 step in the chain but runs no SQL.
     */
    private void upgrade34To35(SQLiteDatabase db) {}
    
    private void upgrade39To41(SQLiteDatabase db) {
        db.execSQL(CREATE_USER_RELATIONSHIP_SQL);
    }
    private void upgrade41To42(SQLiteDatabase db) {
        db.execSQL(CREATE_USER_NICKNAME_SQL);
    }
    private void upgrade42To43(SQLiteDatabase db) {
        db.execSQL(CREATE_USER_HEADER_SQL);
    }
    private void upgrade43To44(SQLiteDatabase db) {
        db.execSQL(CREATE_EVENT_SEARCH_HISTORY_TABLE_SQL);
        db.execSQL(CREATE_MESSAGE_TABLE_SQL);
    }
    private void upgrade44To45(SQLiteDatabase db) {
        db.execSQL(CREATE_STADIUM_SEARCH_HISTORY_TABLE_SQL);
    }
    private void upgrade45To46(SQLiteDatabase db) {
        // Order matters: the backup must be filled before the drop, and the table must be
        // recreated before the copy back, or the stored messages are lost.
        db.execSQL(ALTER_MESSAGE_TABLE_SQL_STEP1);
        db.execSQL(ALTER_MESSAGE_TABLE_SQL_STEP2);
        db.execSQL(ALTER_MESSAGE_TABLE_SQL_STEP3);
        db.execSQL(ALTER_MESSAGE_TABLE_SQL_STEP4);
        db.execSQL(ALTER_MESSAGE_TABLE_SQL_STEP5);
        db.execSQL(ALTER_MESSAGE_TABLE_SQL_STEP6);
    }

    /**
     * Works on the static singleton rather than on this instance; getWritableDatabase may open the
     * file only to close it. Any exception is printed and swallowed, and the singleton is cleared
     * either way, so the next getInstance builds a fresh helper.
     */
    public void closeDB(){
        if(singleton != null){
            try {
                SQLiteDatabase sqLiteDatabase = singleton.getWritableDatabase();
                sqLiteDatabase.close();
            }catch (Exception e){
                e.printStackTrace();
            }
            singleton = null;
        }
    }
}
