/*
 * Reply with a list of stadiums and no total; the list starts empty.
 */
package com.ixrotra.sportguru.bean.response;

import com.ixrotra.sportguru.bean.Stadium;

import java.util.ArrayList;
import java.util.List;

public class Response_System_Stadium_Search_Bymap {

	private List<Stadium> stadiums = new ArrayList<Stadium>();

	public List<Stadium> getStadiums() {
		return stadiums;
	}
}
