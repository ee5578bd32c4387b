/*
 * Reply listing an activity's photo URLs three ways: all, _mine and _others, each as a thumbnail
 * list and an original list. Every list starts empty, so the getters do not return null by
 * default.
 */
package com.ixrotra.sportguru.bean.response;

import java.util.ArrayList;
import java.util.List;

/**
 * thumbnails and originals are index-matched pairs, as are the _mine and _others lists.
 */
public class Response_Activity_Album {

	/**
	 * The getters return these same lists rather than copies, so callers that change them change
	 * this reply.
	 */
	private List<String> thumbnails = new ArrayList<String>();
	private List<String> originals = new ArrayList<String>();
	private List<String> thumbnail_mine = new ArrayList<String>();
	private List<String> original_mine = new ArrayList<String>();
	private List<String> thumbnail_others = new ArrayList<String>();
	private List<String> original_others = new ArrayList<String>();

	public List<String> getThumbnails() {
		return thumbnails;
	}

	public List<String> getOriginals() {
		return originals;
	}

	public List<String> getThumbnail_mine() {
		return thumbnail_mine;
	}

	public List<String> getOriginal_mine() {
		return original_mine;
	}

	public List<String> getThumbnail_others() {
		return thumbnail_others;
	}

	public List<String> getOriginal_others() {
		return original_others;
	}
}
