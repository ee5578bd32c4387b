/*
 * The create request plus an id naming the record to update.
 */
package com.ixrotra.sportguru.bean.request;

public class Request_Freq_Contact_Update extends Request_Freq_Contact_Create {
	private int id;

	public void setId(int id) {
		this.id = id;
	}
}
