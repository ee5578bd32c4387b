/*
 * Describes one tab of the nearby view: whether it lists clubs or users and its title, plus an id
 * that can be set but not read back here.
 */
package com.ixrotra.sportguru.bean;

public class NearbyFragmentDefinition {

	public enum NearbyFragmentType {
		NEARBY_CLUB, NEARBY_USERBEAN
	}

	private NearbyFragmentType type;
	private String title;
	private int id;

	public void setId(int id) {
		this.id = id;
	}

	public NearbyFragmentType getType() {
		return type;
	}

	public void setType(NearbyFragmentType type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
