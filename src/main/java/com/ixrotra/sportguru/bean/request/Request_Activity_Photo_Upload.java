/*
 * Request body for uploading photos to one activity; it carries the user, the token, the activity
 * and the photos, and every field is set-only.
 */
package com.ixrotra.sportguru.bean.request;

import java.util.List;

/**
 * photo_list holds base64 files; photo_extension_list holds their extensions in the same order.
 */
public class Request_Activity_Photo_Upload {

	private int user_id;
	private String token;
	private int activity_id;
	/**
	 * Both lists are stored as passed, not copied, so later changes made by the caller show up in
	 * the request.
	 */
	private List<String> photo_list;
	private List<String> photo_extension_list;

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setActivity_id(int activity_id) {
		this.activity_id = activity_id;
	}

	public void setPhoto_list(List<String> photo_list) {
		this.photo_list = photo_list;
	}

	public void setPhoto_extension_list(List<String> photo_extension_list) {
		this.photo_extension_list = photo_extension_list;
	}
}
