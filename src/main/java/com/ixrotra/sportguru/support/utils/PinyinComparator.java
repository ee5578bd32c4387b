package com.ixrotra.sportguru.support.utils;

import com.ixrotra.sportguru.bean.City;

import java.util.Comparator;

/**
 * Orders cities by their sort letters: the GPS row first, then the popular ones, then A to Z,
 * with "#" last.
 */
public class PinyinComparator implements Comparator<City> {

	private static final String GPS = "GPS定位城市";
	private static final String POPULAR = "热门";

	@Override
	public int compare(City o1, City o2) {
		int r1 = rank(o1.getSortLetters());
		int r2 = rank(o2.getSortLetters());
		if (r1 != r2) {
			return r1 - r2;
		}
		if (r1 == 2) {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
		return 0;
	}

	private static int rank(String letters) {
		if (GPS.equals(letters)) {
			return 0;
		}
		if (POPULAR.equals(letters)) {
			return 1;
		}
		if (letters == null || "#".equals(letters)) {
			return 3;
		}
		return 2;
	}
}
