/*
 * Mutable record of one stadium search, holding the user, sport, stadium, location and time. Every
 * field except create_time can be read back.
 */
package com.ixrotra.sportguru.bean;

public class StadiumSearchHistoryBean {

	/**
	 * id is a String here, while the other ids in this class are ints.
	 */
	private String id;
	private int user_id;
	private int sport_id;
	private int stadium_id;
	/**
	 * Coordinates are plain ints; no conversion is done here.
	 */
	private int longitude;
	private int latitude;
	private String location_name;
	private String location_address;
	/**
	 * create_time has a setter only, so once set it cannot be read back through this class.
	 */
	private long create_time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public int getSport_id() {
		return sport_id;
	}

	public void setSport_id(int sport_id) {
		this.sport_id = sport_id;
	}

	public int getStadium_id() {
		return stadium_id;
	}

	public void setStadium_id(int stadium_id) {
		this.stadium_id = stadium_id;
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

	public String getLocation_name() {
		return location_name;
	}

	public void setLocation_name(String location_name) {
		this.location_name = location_name;
	}

	public String getLocation_address() {
		return location_address;
	}

	public void setLocation_address(String location_address) {
		this.location_address = location_address;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}
}
