/*
 * Replaces the whole sport table with rows built from the app's sports string-array resource.
 * upgrade empties the table first. initSportTable then parses each array entry into a
 * SportCategoryWithBubble and passes the full list to SportDBTask.add in one call, on the same
 * open database handle.
 */
package com.ixrotra.sportguru.dao.database.dbUpgrade;

import android.database.sqlite.SQLiteDatabase;

import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.SportCategoryWithBubble;
import com.ixrotra.sportguru.dao.database.SportDBTask;
import com.ixrotra.sportguru.dao.database.table.SportTable;

import java.util.ArrayList;
import java.util.List;

public class Upgrade38to39 {
	public static void upgrade(SQLiteDatabase db) {
		// Because the table is emptied first, any favorited flags or counts already stored are
		// replaced by the defaults set below.
		db.execSQL("DELETE FROM "+SportTable.TABLE_NAME);
		initSportTable(db);
	}
	private static void initSportTable(SQLiteDatabase db) {
		String[] sports = GlobalContext.applicationContext.getResources().getStringArray(R.array.sports);
		List<SportCategoryWithBubble> mSportList = new ArrayList<SportCategoryWithBubble>();
		for(int index=0;index < sports.length;index++) {
			String sport_string_line = sports[index];
			// Each entry needs at least six comma-separated fields: id, name, two image names and
			// two favorited image names. A comma inside a name shifts every later field, fewer
			// fields throw ArrayIndexOutOfBoundsException, and a non-numeric id throws
			// NumberFormatException.
			String[] mSportString = sport_string_line.split(",");
			int sport_id = Integer.valueOf(mSportString[0]);
			String sport_name = mSportString[1];
			// After the reload, every sport starts with a count of zero and is not favorited.
			int sport_count = 0;
			int favorited = 0; //false
			String image_default = mSportString[2];
			String image_actived = mSportString[3];
			String fimage_default = mSportString[4];
			String fimage_actived = mSportString[5];
			
			SportCategoryWithBubble mSportCategory = new SportCategoryWithBubble();
			mSportCategory.setSport_id(sport_id);
			mSportCategory.setSport_name(sport_name);
			mSportCategory.setSport_count(sport_count);
			mSportCategory.setFavorited(favorited);
			mSportCategory.setSport_image_default(image_default);
			mSportCategory.setSport_image_actived(image_actived);
			mSportCategory.setFavorited_sport_image_default(fimage_default);
			mSportCategory.setFavorited_sport_image_actived(fimage_actived);
			
			mSportList.add(mSportCategory);
		}
		
		SportDBTask.add(db,mSportList);
	}
	
}
