/*
 * Holds two independent int counts behind plain getters and setters; both start at 0, and nothing
 * here checks or links them.
 */
package com.ixrotra.sportguru.bean.response;

public class Response_Activity_Album_Summary {

	private int count_others;

	private int count_mine;

	public int getCount_others() {
		return count_others;
	}

	public void setCount_others(int count_others) {
		this.count_others = count_others;
	}

	public int getCount_mine() {
		return count_mine;
	}

	public void setCount_mine(int count_mine) {
		this.count_mine = count_mine;
	}
}
