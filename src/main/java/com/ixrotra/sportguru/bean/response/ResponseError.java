package com.ixrotra.sportguru.bean.response;

/**
 * Every reply is read as this first; a non-empty error makes the reply an error.
 */
public class ResponseError {

	private String error;
	private int error_code;
	private String error_description;

	public String getError() {
		return error;
	}

	public int getError_code() {
		return error_code;
	}

	public String getError_description() {
		return error_description;
	}
}
