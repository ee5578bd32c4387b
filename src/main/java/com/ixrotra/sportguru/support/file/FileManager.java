package com.ixrotra.sportguru.support.file;

import android.os.Environment;

import com.ixrotra.sportguru.support.setting.SettingHelper;

import java.io.File;

public class FileManager {

	private FileManager() {
	}

	/**
	 * The app's folder on the SD card, created when missing.
	 */
	public static String getSdCardPath() {
		File dir = new File(Environment.getExternalStorageDirectory(), SettingHelper.DIR_NAME_ON_STORAGE);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}
}
