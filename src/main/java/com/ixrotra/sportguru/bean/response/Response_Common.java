/*
 * Reply holding one boolean result, which is false until set.
 */
package com.ixrotra.sportguru.bean.response;

public class Response_Common {

	private boolean result;

	public boolean getResult() {
		return result;
	}
}
