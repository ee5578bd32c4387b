/*
 * Reads the file paths of all images in the media store's external collection into a list, newest
 * by date taken first. A null cursor gives an empty list instead of an error.
 */
package com.ixrotra.sportguru.ui;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

/**
 * 手机中的图片文件路径，新拍的在前。
 */
final class PhotoQuery {

	private PhotoQuery() {
	}

	static ArrayList<String> queryImagePaths(Context context) {
		ArrayList<String> paths = new ArrayList<String>();
		String[] proj = { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID };
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj,
				null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
		if (cursor == null) {
			return paths;
		}
		int dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
		while (cursor.moveToNext()) {
			paths.add(cursor.getString(dataColumnIndex));
		}
		cursor.close();
		return paths;
	}
}
