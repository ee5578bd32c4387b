/*
 * Shared constants: storage paths, level labels, and the sport id and name tables.
 */
package com.ixrotra.sportguru.support;

import android.os.Environment;

import com.ixrotra.sportguru.support.setting.SettingHelper;

import java.io.File;

public class Constants {
	/**
	 * Computed once at class load from the external storage directory; nothing here creates the
	 * folders, unlike FileManager.getSdCardPath.
	 */
	private static final String BASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + SettingHelper.DIR_NAME_ON_STORAGE;

	public static final String APK_PATH = BASE_PATH;
	public static final String APK_FILE_NAME = APK_PATH + File.separator + "sportguru.apk";
	public static final String IMAGE_HEAD_PATH = BASE_PATH + File.separator + "head";
	public static final String IMAGE_PATH = BASE_PATH + File.separator + "image";

	public static final String[] LEVEL_STRING_LIST = {"不限", "初学者", "一般", "高手"};
	public static final String[] LEVEL_LIST = {"不限", "初学者", "一般", "高手"};

	// The ids and names of R.array.sports.
	public static final String[] sportIds = {"1", "2", "3", "4", "5", "6"};
	/**
	 * Parallel to sportIds: the same index pairs an id with its name, for example "1" with 羽毛球.
	 */
	public static final String[] sportNames = {"羽毛球", "篮球", "足球", "网球", "乒乓球", "游泳"};
}
