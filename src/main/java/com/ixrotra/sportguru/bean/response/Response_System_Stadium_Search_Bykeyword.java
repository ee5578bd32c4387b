/*
 * Reply with the stadiums found by a keyword search and their total_number, which start as an
 * empty list and 0.
 */
package com.ixrotra.sportguru.bean.response;

import com.ixrotra.sportguru.bean.Stadium;

import java.util.ArrayList;
import java.util.List;

public class Response_System_Stadium_Search_Bykeyword {

	private List<Stadium> stadiums = new ArrayList<Stadium>();
	private int total_number = 0;

	public List<Stadium> getStadiums() {
		return stadiums;
	}

	public int getTotal_number() {
		return total_number;
	}
}
