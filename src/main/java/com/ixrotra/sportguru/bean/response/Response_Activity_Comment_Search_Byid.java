/*
 * Reply with a list of activity comments and a total_number, which start as an empty list and 0.
 */
package com.ixrotra.sportguru.bean.response;

import com.ixrotra.sportguru.bean.ActivityCommentBean;

import java.util.ArrayList;
import java.util.List;

public class Response_Activity_Comment_Search_Byid {

	private List<ActivityCommentBean> comments = new ArrayList<ActivityCommentBean>();
	private int total_number = 0;

	public List<ActivityCommentBean> getComments() {
		return comments;
	}

	public int getTotal_number() {
		return total_number;
	}
}
