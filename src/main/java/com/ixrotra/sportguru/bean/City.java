/*
 * Mutable city record with an id, a name, integer coordinates, a popular value and sort letters,
 * each with a getter and a setter.
 */
package com.ixrotra.sportguru.bean;

public class City {

	private int id;
	private String name;
	private int longitude;
	private int latitude;
	/**
	 * Stored as an int rather than a boolean; this class places no limit on its values.
	 */
	private int popular;
	/**
	 * Stored as a String, so it can hold more than one letter; nothing here keeps it in step with
	 * name.
	 */
	private String sortLetters;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLongitude() {
		return longitude;
	}

	public void setLongitude(int longitude) {
		this.longitude = longitude;
	}

	public int getLatitude() {
		return latitude;
	}

	public void setLatitude(int latitude) {
		this.latitude = latitude;
	}

	public int getPopular() {
		return popular;
	}

	public void setPopular(int popular) {
		this.popular = popular;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
