/*
 * Pairs an updatable flag with a Software_detail; until the setters run, updatable is false and
 * getDetail returns null.
 */
package com.ixrotra.sportguru.bean.response;

import com.ixrotra.sportguru.bean.Software_detail;

public class Response_System_Check_Update {

	private boolean updatable;
	private Software_detail detail;
	public boolean isUpdatable() {
		return updatable;
	}
	public void setUpdatable(boolean updatable) {
		this.updatable = updatable;
	}
	public Software_detail getDetail() {
		return detail;
	}
	public void setDetail(Software_detail detail) {
		this.detail = detail;
	}
}
