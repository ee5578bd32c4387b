/*
 * Stadium record holding its location, its city and descriptive text; most fields have both a
 * getter and a setter.
 */
package com.ixrotra.sportguru.bean;

public class Stadium {

	private int id;
	private String name;
	/**
	 * Coordinates are ints, stored as given with no conversion.
	 */
	private int longitude;
	private int latitude;
	private int city_id;
	private String address;
	/**
	 * contacts and about have getters only, so they can be read but not changed through this
	 * class.
	 */
	private String contacts;
	private String about;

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

	public int getCity_id() {
		return city_id;
	}

	public void setCity_id(int city_id) {
		this.city_id = city_id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContacts() {
		return contacts;
	}

	public String getAbout() {
		return about;
	}
}
