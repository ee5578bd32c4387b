/*
 * Request body for changing an activity: who asks, which activity, and its new title, sport,
 * place, time, prices, size and status. Most fields are set-only, but sport, start time, end time
 * and address can also be read back, so calling code can check them before sending.
 */
package com.ixrotra.sportguru.bean.request;

import java.util.ArrayList;
import java.util.List;

/**
 * sport_id starts at -1, meaning no sport chosen yet.
 */
public class Request_Activity_Update {

	private int user_id;
	private String token;
	private int activity_id;
	private String title;
	private int sport_id = -1;
	/**
	 * city_id and stadium_id also start at -1 rather than 0, so an unset value can be told apart
	 * from an id set to 0.
	 */
	private int city_id = -1;
	private int stadium_id = -1;
	/**
	 * Both times default to 0 and are stored as given; this class does not check that end comes
	 * after start.
	 */
	private long start_time;
	private long end_time;
	private int longitude;
	private int latitude;
	private String address;
	private String level;
	private double man_price;
	private double woman_price;
	private int people;
	private String about;
	private String status;
	/**
	 * Starts as an empty list so addPicture works even if setPictures is never called.
	 */
	private List<String> pictures = new ArrayList<String>();
	private String brand_of_baminton;
	private int advance_of_cancellation;

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setActivity_id(int activity_id) {
		this.activity_id = activity_id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getSport_id() {
		return sport_id;
	}

	public void setSport_id(int sport_id) {
		this.sport_id = sport_id;
	}

	public void setCity_id(int city_id) {
		this.city_id = city_id;
	}

	public void setStadium_id(int stadium_id) {
		this.stadium_id = stadium_id;
	}

	public long getStart_time() {
		return start_time;
	}

	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}

	public long getEnd_time() {
		return end_time;
	}

	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}

	public void setLongitude(int longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(int latitude) {
		this.latitude = latitude;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setMan_price(double man_price) {
		this.man_price = man_price;
	}

	public void setWoman_price(double woman_price) {
		this.woman_price = woman_price;
	}

	public void setPeople(int people) {
		this.people = people;
	}

	public void setAbout(String about) {
		this.about = about;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setBrand_of_baminton(String brand_of_baminton) {
		this.brand_of_baminton = brand_of_baminton;
	}

	public void setAdvance_of_cancellation(int advance_of_cancellation) {
		this.advance_of_cancellation = advance_of_cancellation;
	}

	/**
	 * Replaces the list by reference; if null is passed, a later addPicture throws
	 * NullPointerException.
	 */
	public void setPictures(List<String> pictures) {
		this.pictures = pictures;
	}

	/**
	 * Appends to whichever list is current, including one passed to setPictures, so the caller's
	 * own list grows too.
	 */
	public void addPicture(String picture) {
		pictures.add(picture);
	}
}
