package com.ixrotra.sportguru.bean.request;

/**
 * favorite_sport_ids is always an ArrayList: ClubEdit casts it to one.
 */
public class Request_Club_Update extends Request_Club_Create {
	private int id;

	public void setId(int id) {
		this.id = id;
	}
}
