/*
 * Checked exception carrying a numeric code, a short error string and a description;
 * getExceptionObject turns an arbitrary object into an Exception by its type.
 */
package com.ixrotra.sportguru.support.error;

import com.ixrotra.sportguru.bean.response.ResponseError;

public class SportGuruException extends Exception {

	private int error_code;

	public void setError_code(int error_code) {
		this.error_code = error_code;
	}

	public int getError_code() {
		return error_code;
	}

	private String error;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	private String error_description;

	public String getError_description() {
		return error_description;
	}

	public void setError_description(String error_description) {
		this.error_description = error_description;
	}

	/**
	 * Returns the error field, because neither constructor passes a message up to Exception.
	 */
	@Override
	public String getMessage() {
		return this.error;
	}

	public SportGuruException(int _errorCode, String _error,
			String _errorDescription) {
		this.setError_code(_errorCode);
		this.setError(_error);
		this.setError_description(_errorDescription);
	}

	/**
	 * Code -1 marks a wrapped Throwable; only its message is kept, and the Throwable is not set as
	 * the cause.
	 */
	public SportGuruException(Throwable ex) {
		this.setError_code(-1);
		this.setError(ex.getMessage());
		this.setError_description("");
	}

	/**
	 * SportGuruException is tested before Exception because, as a subclass, it would otherwise be
	 * returned as is; here it becomes the cause of a new plain Exception. A ResponseError is
	 * converted field by field, and null or any other type yields null.
	 */
	public static Exception getExceptionObject(Object obj) {
		Exception ex = null;
		if (obj instanceof SportGuruException) {
			SportGuruException sportGuruException = (SportGuruException) obj;
			ex = new Exception(sportGuruException);
		} else if (obj instanceof Exception) {
			ex = (Exception) obj;
		} else if (obj instanceof ResponseError) {
			ResponseError error = (ResponseError) obj;
			ex = new SportGuruException(error.getError_code(),
					error.getError(), error.getError_description());
		}
		return ex;
	}
}
