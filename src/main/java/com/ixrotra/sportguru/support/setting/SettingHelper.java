/*
 * Wraps the default SharedPreferences in typed get and set overloads and handles files in a
 * sportguru folder on external storage. Preference calls go through static SharedPreferences and
 * Editor objects that are created lazily and then reused. File methods first check that storage is
 * mounted and build paths as storage root, then sportguru, then a subfolder or file name. IO
 * failures are logged and reported as null or false. The config file holds one key:value pair per
 * line, written and read back by the two config methods.
 */
package com.ixrotra.sportguru.support.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Set;

public class SettingHelper {
	public static final String DIR_NAME_ON_STORAGE = "sportguru";
	public static final String CONFIG_FILE_NAME_ON_STORAGE="config.ini";
	/**
	 * Shared by every setEditor overload and removeSharedPreferences; each change is committed at
	 * once, so no edits stay pending between calls.
	 */
	private static SharedPreferences.Editor editor = null;
	private static SharedPreferences sharedPreferences = null;

	private SettingHelper() {
	}

	/** 只通过这个函数来获得editor */
	private static SharedPreferences.Editor getEditorObject(Context context) {
		// Created once from the first Context supplied; later calls ignore their context and reuse
		// this editor.
		if (editor == null) {
			editor = PreferenceManager.getDefaultSharedPreferences(context)
					.edit();
		}
		return editor;
	}

	public static int getSharedPreferences(Context context, String key,
			int defaultValue) {
		return getSharedPreferencesObject(context).getInt(key, defaultValue);
	}

	public static long getSharedPreferences(Context context, String key,
			long defaultValue) {
		return getSharedPreferencesObject(context).getLong(key, defaultValue);
	}

	public static Boolean getSharedPreferences(Context context, String key,
			Boolean defaultValue) {
		return getSharedPreferencesObject(context).getBoolean(key,
				defaultValue);
	}

	public static String getSharedPreferences(Context context, String key,
			String defaultValue) {
		return getSharedPreferencesObject(context).getString(key, defaultValue);
	}

	public static Boolean containKey(Context context, String key) {
		return getSharedPreferencesObject(context).contains(key);
	}

	private static SharedPreferences getSharedPreferencesObject(Context context) {
		if (sharedPreferences == null) {
			sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(context);
		}
		return sharedPreferences;
	}

	/**
	 * commit() writes to disk before returning; its result is not passed back to the caller.
	 */
	public static void setEditor(Context context, String key, int value) {
		getEditorObject(context).putInt(key, value).commit();
	}

	public static void setEditor(Context context, String key, long value) {
		getEditorObject(context).putLong(key, value).commit();
	}

	public static void setEditor(Context context, String key, Boolean value) {
		getEditorObject(context).putBoolean(key, value).commit();
	}

	public static void setEditor(Context context, String key, String value) {
		getEditorObject(context).putString(key, value).commit();
	}

	public static void removeSharedPreferences(Context context, String key) {
		getEditorObject(context).remove(key).commit();
	}

	

	/**
	 * Returns null when storage is not mounted, the file is missing, or reading fails, and an
	 * empty table for an empty file.
	 */
	public static Hashtable<String, String> readConfigFromExternalStorage() {
		Hashtable<String, String> table=null;
		if(isSDCardAvaiable()){
			StringBuilder sb=new StringBuilder("");
			// Builds <storage root>/sportguru/config.ini, the same path the writer uses.
			sb.append(getPathOfSdCard()).append(File.separator)
			.append(DIR_NAME_ON_STORAGE).append(File.separator)
			.append(CONFIG_FILE_NAME_ON_STORAGE);
			File configFile=new File(sb.toString());
			if(configFile.exists()){
				FileReader fr=null;
				try {
					fr=new FileReader(configFile);
					BufferedReader br=new BufferedReader(fr);
					
					table=new Hashtable<String, String>();
					String line=br.readLine();
					while(line!=null){
						// A limit of -1 keeps trailing empty parts, so "key:" gives ["key", ""]
						// and stores an empty value. A line without a colon has one part and is
						// skipped. For "a:b:c" only "b" is stored under "a". A repeated key keeps
						// its last value.
						String[] item=line.split(":", -1);
						if(item.length>1){
							table.put(item[0], item[1]);
						}
						line=br.readLine();
					}
					br.close();
					fr.close();
				} catch (IOException e) {
					Log.e("Exception",e.toString());
					return null;
				} finally {
					if(fr!=null){
						try {
							fr.close();
						} catch (IOException e) {
						}
					}
				}
			}
		}
		return table;
		
	}
	/**
	 * Replaces the whole file with the table's entries, one key:value line each, in Hashtable
	 * iteration order. Returns false if storage is not mounted or writing fails. A null table
	 * throws NullPointerException from keySet(), which is not caught here.
	 */
	public static boolean writeConfigFile2ExternalStorage(Hashtable<String, String> table) {
		if(isSDCardAvaiable()){
			StringBuilder sb=new StringBuilder("");
			sb.append(getPathOfSdCard()).append(File.separator)
			.append(DIR_NAME_ON_STORAGE).append(File.separator)
			.append(CONFIG_FILE_NAME_ON_STORAGE);
			File configFile=new File(sb.toString());
			Log.d("configFile是否存在", configFile.exists()+"");
			if(configFile.exists()){
				configFile.delete();
			}
			// Creates the sportguru folder if needed; otherwise FileWriter would throw
			// FileNotFoundException for the missing parent directory.
			configFile.getParentFile().mkdirs();
			Log.d("开始写文件", "开始写文件");
			FileWriter fw=null;
			try {
				fw=new FileWriter(configFile);
				BufferedWriter bw=new BufferedWriter(fw);
				Set<String> keys=table.keySet();
				for(String k:keys){
					String item=new StringBuilder(k).append(":").append(table.get(k)).toString();
					bw.write(item);
					bw.newLine();
				}
				bw.flush();
				bw.close();
				fw.close();
				Log.d("结束写文件", "结束写文件");
				return true;
			} catch (IOException e) {
				Log.e("Exception",e.toString());
				return false;
			} finally {
				if(fw!=null){
					try {
						fw.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Writes content to sportguru/dirName/fileName, creating dirName first through
	 * getFilePathOnSdCard. append true adds to the end and false overwrites. Any exception is
	 * logged and makes the result false.
	 */
	public static boolean writeFile2ExternalStorage(Context context,
			String dirName, String fileName, byte[] content, boolean append) {
		if (!isSDCardAvaiable()) {
			return false;
		}
		String fileFullPath = getFilePathOnSdCard(dirName, fileName);

		boolean result = true;
		FileOutputStream os = null;
		File file = new File(fileFullPath);
		try {
			os = new FileOutputStream(file, append);
			os.write(content);
			os.flush();
		} catch (Exception e) {
			result = false;
			Log.e("Exception", e.toString());
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (Exception e) {
				}
			}
		}

		return result;
	}

	/**
	 * Only the exact mounted state counts, so read-only or removed storage returns false.
	 */
	public static boolean isSDCardAvaiable() {
		return Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 在SD卡的sportguru目录下创建目录dir（如不存在），并返回其中文件fileName的绝对路径
	 * @param dir 目录名
	 * @param fileName 文件名
	 * @return 文件的绝对路径；SD卡不可用时返回null
	 */
	public static String getFilePathOnSdCard(String dir,String fileName) {
		if (!isSDCardAvaiable()) {
			return null;
		}
		
		StringBuilder sb=new StringBuilder("");
		sb.append(getPathOfSdCard())
		.append(File.separator)
		.append(DIR_NAME_ON_STORAGE)
		.append(File.separator)
		.append(dir);
		File dirFile=new File(sb.toString());
		if(!dirFile.exists()){
			dirFile.mkdirs();
		}
		// For dir "img" and fileName "a.jpg" this gives <storage root>/sportguru/img/a.jpg; only
		// the directory is created, not the file.
		sb.append(File.separator).append(fileName);
		return sb.toString();
	}

	/**
	 * 获取SD卡路径
	 */
	private static String getPathOfSdCard() {
		// Every caller in this class checks isSDCardAvaiable before calling this.
		if (!isSDCardAvaiable()) {
			return null;
		}
		File sdcard = Environment.getExternalStorageDirectory();
		return sdcard.getAbsolutePath();
	}
}
