/*
 * Shows a paged list of a club's members, fetched from the club-member search endpoint with the
 * club id and filter taken from the launching intent. initialLayout builds an empty
 * ClubMemberAdapter, wires up the pull-to-refresh list and sends the first request. Each pull from
 * the bottom recomputes page from the number of rows already loaded and fetches again.
 * GetClubMemberTask runs the HTTP call and the Gson parse off the UI thread. It hands either the
 * parsed response or the caught exception to onPostExecute, which appends rows or shows the empty
 * layout or a toast. The refresh listener and the task share count and page.
 */
package com.ixrotra.sportguru.ui.setting;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.ClubMemberBean;
import com.ixrotra.sportguru.bean.response.Response_Club_Member_Search_By_Filter;
import com.ixrotra.sportguru.dao.URLHelper;
import com.ixrotra.sportguru.support.error.SportGuruException;
import com.ixrotra.sportguru.support.http.HttpMethod;
import com.ixrotra.sportguru.support.http.HttpUtility;
import com.ixrotra.sportguru.ui.GenericActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClubMember  extends GenericActivity {
	
	protected ProgressDialog progressDialog;
	protected PullToRefreshListView listView;
	private ClubMemberAdapter listAdapter;
	
	/**
	 * Read from the "club_id" extra and sent unchanged in every request; it is -1 when the intent
	 * lacks that extra.
	 */
	private int club_id;
	private String filter;
		
	protected RelativeLayout layoutNoData;
	
	/**
	 * Page size sent as "count", and also the divisor used when page is derived from the loaded
	 * row count.
	 */
	protected int count=10;
	/**
	 * Page index sent with each request. It is 0 for the first load, and on page 0 errors and
	 * empty results show layoutNoData instead of a toast.
	 */
	protected int page=0;
	
	protected boolean refreshing = false;
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_club_member);


		filter = this.getIntent().getStringExtra("filter");
		club_id = this.getIntent().getIntExtra("club_id", -1);

	}
	
	@Override
	protected void initialLayout() {
		layoutNoData = (RelativeLayout) this.findViewById(R.id.layout_no_data);
		listView = (PullToRefreshListView) this
				.findViewById(R.id.listView);

		listView.getRefreshableView().setDividerHeight(1);
		
		List<ClubMemberBean> members = new ArrayList<ClubMemberBean>();
		listAdapter = new ClubMemberAdapter(this,
				R.layout.activity_club_member_list_item, members);

		listView.setAdapter(listAdapter);

		listView.setOnItemClickListener(itemClickListener);

		// Only a pull from the list end starts a load, so this screen pages forward only and never
		// reloads from the start.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setShowIndicator(false);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				int totalCount = listAdapter.getCount();

				// count每页item的个数 page总页数
				page = (int) Math.ceil(totalCount
						/ (1.0f * count));
				refreshData();
			}	
		});

		refreshData();

	}


	private void refreshData() {
		new GetClubMemberTask().execute();
	}

	private class GetClubMemberTask extends AsyncTask<Object, Integer, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			Object obj = null;
			try {
				Map<String, String> param = new HashMap<String, String>();
				param.put("club_id", String.valueOf(club_id));
				// filter is null when the intent carried no "filter" extra.
				param.put("filter", filter);
				param.put("count", String.valueOf(count));
				param.put("page", String.valueOf(page));

				String js = HttpUtility.getInstance().executeNormalTask(HttpMethod.Get,
						URLHelper.CLUB_MEMBER_SEARCH_BY_FILTER, param);
				Gson gson = new Gson();
				obj = gson.fromJson(js, Response_Club_Member_Search_By_Filter.class);
				
			} catch (Exception ex) {
				// Any failure, whether in the request or in the parse, is returned as the result
				// instead of thrown, so onPostExecute on the UI thread decides how to report it.
				obj = ex;
			}
			
			return obj;
		}
		
		@Override
		protected void onPostExecute(Object result) {

			refreshing = false;
			closeProgressDialog();
			// Hidden first, so a later successful load removes a no-data layout left by an earlier
			// call.
			layoutNoData.setVisibility(View.GONE);
			if (SportGuruException.getExceptionObject(result) != null) {
				if (page == 0) {
					layoutNoData.setVisibility(View.VISIBLE);
				} else {
					Exception ex = (Exception) result;
					Toast.makeText(ClubMember.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
				}
			} else {
				
				Response_Club_Member_Search_By_Filter resp = (Response_Club_Member_Search_By_Filter) result;
				// Rows are appended after those already shown only when total_number is positive.
				// A zero total on page 0 shows the empty layout, and on later pages it shows a
				// last-page toast.
				if(resp.getTotal_number()>0){
					listAdapter.addClubMembers(resp.getMembers());
					listAdapter.notifyDataSetChanged();
				}else{
					if (page == 0) {
						layoutNoData.setVisibility(View.VISIBLE);
					} else {
						Toast.makeText(ClubMember.this, "已经到最后一页",
								Toast.LENGTH_SHORT).show();
					}

				}
			}
			// Ends the pull animation in every branch, including errors.
			listView.onRefreshComplete();
			
			super.onPostExecute(result);
		}
	}

	protected AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		

		}
	};

}
