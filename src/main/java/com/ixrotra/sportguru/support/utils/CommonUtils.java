/*
 * Stateless string checks, a storage-state check and int list conversions; the validators return
 * false for null or empty input.
 */
package com.ixrotra.sportguru.support.utils;

import android.os.Environment;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class CommonUtils {

	/**
	 * Digits with an optional decimal part: "12.5" matches, ".5" and "12." do not, and no sign is
	 * allowed.
	 */
	private static final Pattern PRICE = Pattern.compile("^\\d+(\\.\\d+)?$");
	/**
	 * Either 1 followed by ten more digits, or 0, two or three digits, an optional hyphen and
	 * seven or eight digits, for example "010-12345678".
	 */
	private static final Pattern PHONE = Pattern.compile("^(1\\d{10}|0\\d{2,3}-?\\d{7,8})$");
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	private CommonUtils() {
	}

	public static boolean isEmpty(String str) {
		// No trimming is done, so a string of spaces is not empty.
		return str == null || str.length() == 0;
	}

	public static boolean isPrice(String str) {
		return !isEmpty(str) && PRICE.matcher(str).matches();
	}

	public static boolean isExitsSdcard() {
		return Environment.MEDIA_MOUNTED.equalsIgnoreCase(Environment.getExternalStorageState());
	}

	public static boolean isPhone(String str) {
		return !isEmpty(str) && PHONE.matcher(str).matches();
	}

	public static boolean isEmail(String str) {
		return !isEmpty(str) && EMAIL.matcher(str).matches();
	}

	/**
	 * Whether the first character is a CJK ideograph.
	 */
	public static boolean isChinese(String str) {
		if (isEmpty(str)) {
			return false;
		}
		char c = str.charAt(0);
		// Covers the range U+4E00 to U+9FA5 only.
		return c >= '\u4e00' && c <= '\u9fa5';
	}

	/**
	 * Whether the first character is a letter A-Z or a-z.
	 */
	public static boolean isEnglish(String str) {
		if (isEmpty(str)) {
			return false;
		}
		char c = str.charAt(0);
		return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
	}

	public static int[] convertListToArray(List<Integer> list) {
		int[] array = new int[list.size()];
		for (int i = 0; i < list.size(); i++) {
			// Unboxes each Integer into the array in list order.
			array[i] = list.get(i);
		}
		return array;
	}

	public static List<Integer> convertArrayToList(int[] array) {
		List<Integer> list = new ArrayList<Integer>();
		for (int value : array) {
			list.add(value);
		}
		return list;
	}
}
