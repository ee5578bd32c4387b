/*
 * Describes one home-screen tab: a HomeFragmentType, a title, an id and a sport_id.
 */
package com.ixrotra.sportguru.bean;

public class HomeFragmentDefinition {

	public enum HomeFragmentType {
		ATTENTION, FRIEND, SEARCH, NEARBY, PREFERENCE, POPULAR
	}

	private HomeFragmentType type;
	private String title;
	private int id;
	/**
	 * Defaults to 0 until it is set; unlike id, it can be read back through getSport_id.
	 */
	private int sport_id;

	public void setId(int id) {
		this.id = id;
	}

	public HomeFragmentType getType() {
		return type;
	}

	public void setType(HomeFragmentType type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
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
}
