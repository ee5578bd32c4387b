/*
 * Shows paged activity search results fetched from the server by a background task. The "action"
 * extra picks the request: "byKeyword" sends the keyword, and any other value sends a sport_id
 * filter with more parameters. Pulling down resets to page 0, stamps a new start time and replaces
 * the list when results arrive; pulling up requests the page after the rows already loaded and
 * appends. onPostExecute, on the UI thread, decides between updating the adapter, showing the
 * no-data layout or showing a toast.
 */
package com.ixrotra.sportguru.ui.event;

import com.ixrotra.sportguru.dao.URLHelper;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.SGActivity;
import com.ixrotra.sportguru.bean.response.Response_Activity_Search;
import com.ixrotra.sportguru.support.error.SportGuruException;
import com.ixrotra.sportguru.support.http.HttpMethod;
import com.ixrotra.sportguru.support.http.HttpUtility;
import com.ixrotra.sportguru.support.setting.SettingHelper;
import com.ixrotra.sportguru.ui.GenericActivity;
import com.ixrotra.sportguru.ui.Variables;
import com.ixrotra.sportguru.ui.fragmenti.ActivityListAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivitySearchResult extends GenericActivity {

	private static final String TAG = "ActivitySearchResult";
	
	protected ProgressDialog progressDialog;
	/**
	 * Time in milliseconds sent as start_time in category searches; it stays 0 until the first
	 * pull-down refresh sets it to the current time.
	 */
	protected long start = 0;
	/**
	 * Page size sent with every request, also used to work out the next page number.
	 */
	protected int count = 10;
	/**
	 * Zero-based page index sent with the next request; page 0 also decides whether an empty or
	 * failed result shows the no-data layout instead of a toast.
	 */
	protected int page = 0;
	protected int sort_rule = 0;
	protected int filter_price = 0;
	/**
	 * Set when a request starts and cleared when its result is handled.
	 */
	protected boolean refreshing = false;
	protected RelativeLayout layoutNoData;
	protected PullToRefreshListView listView;
	protected ActivityListAdapter listAdapter;
	private String action;
	private String keyword;
	private Integer sport_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_search_result);
		// Passes false to GenericActivity's setInitialEveryTime before the extras are read.
		setInitialEveryTime(false);
		action = (String) getIntent().getStringExtra("action");
		keyword = (String) getIntent().getStringExtra("keyword");
		// Defaults to -1 when the caller sent no sport_id, as keyword searches do.
		sport_id = (Integer) getIntent().getIntExtra("sport_id", -1);
	}

	@Override
	protected void initialLayout() {
		titleText.setText(R.string.title_activity_activity_search_result);
		titleText.setVisibility(View.VISIBLE);
		leftBtn.setBackgroundResource(R.drawable.backward);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				closeActivity();
			}
		});
		
		listView = (PullToRefreshListView) findViewById(R.id.list_event);
		// Spacing of 30 px between result rows.
		listView.getRefreshableView().setDividerHeight(30);
		List<SGActivity> activityList = new ArrayList<SGActivity>();
		listAdapter = new ActivityListAdapter(this, R.layout.fragment_i_body_listitem, activityList);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(itemClickListener);
		// BOTH enables pull-down refresh and pull-up loading, which go to the two callbacks below.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setShowIndicator(false);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				ActivitySearchResult.this.page = 0;	
				refreshData(true);
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				int newCount = listAdapter.getCount();
				// Next page is the loaded row count divided by the page size, rounded up: 20 rows
				// give page 2 and 25 rows give page 3.
				page = (int) Math.ceil(newCount * 1.0f / count);
				refreshData(false);
			}
		});
		
		layoutNoData = (RelativeLayout) findViewById(R.id.layout_no_data);
		
		// First load runs with page 0 and start 0 and does not clear the adapter, which is still
		// empty.
		refreshData(false);
	}
	
	/**
	 * isRefetching is true only for pull-down refresh; it renews the start time here and makes
	 * onPostExecute clear the old rows before adding new ones.
	 */
	protected void refreshData(boolean isRefetching) {
		if (isRefetching) {
			start = System.currentTimeMillis();
		}
		showProgressDialog();
		
		refreshing = true;
		// 开始异步查询
		new GetActivityTask().execute(isRefetching);
	}
	
	protected AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Opens the tapped activity's homepage by its uid.
			SGActivity activity = (SGActivity)parent.getAdapter().getItem(position);
			
			Bundle bundle = new Bundle();
			bundle.putString("activity_id", activity.getUid());
			startActivity(ActivityHomepage.class, bundle, false);
		}
		
    };
	
	private class GetActivityTask extends AsyncTask<Object, Integer, Object> {
		/**
		 * Replaced from the execute argument in doInBackground and read in onPostExecute, which
		 * AsyncTask runs after doInBackground finishes.
		 */
		private boolean isRefetching = true;
		
		@Override
		protected Object doInBackground(Object... params) {
			isRefetching = (Boolean) params[0];
			
			Object result = null;
			
			// 异步查询
			try {
				// Without a GPS fix both coordinates are sent as 0; with one they are degrees
				// times one million as integers.
				int longitude = 0;
				int latitude = 0;
				if (Variables.getGpsLocatedPoint() != null) {
					longitude = Variables.getGpsLocatedPoint().getLongitudeE6();
					latitude = Variables.getGpsLocatedPoint().getLatitudeE6();
				}
				
				String jsonData = null;
				if (action.equals("byKeyword")) {
					// City comes from shared preferences, -1 if none is stored.
					int cityId = (Integer) SettingHelper.getSharedPreferences(ActivitySearchResult.this, "defaultCityId", -1);
					Map<String, String> parameterList = new HashMap<String, String>();
					parameterList.put("keyword", keyword);
					parameterList.put("city_id", String.valueOf(cityId));
					parameterList.put("longitude", String.valueOf(longitude));
					parameterList.put("latitude", String.valueOf(latitude));
					parameterList.put("count", String.valueOf(count));
					parameterList.put("page", String.valueOf(page));
					
					jsonData = HttpUtility.getInstance().executeNormalTask(HttpMethod.Get, URLHelper.ACTIVITY_SEARCH_BYKEYWORD, parameterList);
					
					// 解析数据
					Gson gson = new Gson();
					// Both branches parse the JSON into the same response type, so onPostExecute
					// handles them the same way.
					result = gson.fromJson(jsonData, Response_Activity_Search.class);
				} else {
					String keywords = "";
					String organizerId = "-1";	// 按运动运动，不需要organizer_id
					int cityId = (Integer) SettingHelper.getSharedPreferences(ActivitySearchResult.this, "defaultCityId", -1);
					long endTimeEnd = 0;
					String status = "'R'";
					
					Map<String, String> parameterList = new HashMap<String, String>();
					parameterList.put("activity_name", keywords);
					parameterList.put("organizer_id", String.valueOf(organizerId));
					parameterList.put("sport_id", String.valueOf(sport_id));
					parameterList.put("city_id", String.valueOf(cityId));
					parameterList.put("longitude", String.valueOf(longitude));
					parameterList.put("latitude", String.valueOf(latitude));
					parameterList.put("start_time", String.valueOf(start));
					parameterList.put("end_time", String.valueOf(endTimeEnd));
					parameterList.put("status", status);
					parameterList.put("sort_rule", String.valueOf(sort_rule));
					parameterList.put("filter_price", String.valueOf(filter_price));
					parameterList.put("count", String.valueOf(count));
					parameterList.put("page", String.valueOf(page));
					
					jsonData = HttpUtility.getInstance().executeNormalTask(HttpMethod.Get, URLHelper.ACTIVITY_SEARCH, parameterList);
					
					// 解析数据
					Gson gson = new Gson();
					result = gson.fromJson(jsonData, Response_Activity_Search.class);
				}
			} catch(Exception e) {
				// Any exception, including a network or parse failure, is returned as the result
				// rather than thrown, so onPostExecute can report it on the UI thread.
				result = e;
			}
			
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			refreshing = false;
			closeProgressDialog();
			// The no-data layout is hidden first and shown again only by the branches below.
			layoutNoData.setVisibility(View.GONE);
			
			if (SportGuruException.getExceptionObject(result) != null) {
				// A failure on the first page shows the no-data layout; on a later page the rows
				// already loaded are kept and the exception message is shown in a toast.
				if (page == 0) {
					layoutNoData.setVisibility(View.VISIBLE);
				} else {
					Exception exception = (Exception)result;
					Toast.makeText(ActivitySearchResult.this,  exception.getMessage(), Toast.LENGTH_SHORT).show();
				}
			} else {
				if (isRefetching) {
					// Rows are cleared only on pull-down and only after a successful response, so
					// a failed refresh leaves the old list in place.
					listAdapter.clear();
				}
				
				Response_Activity_Search response = (Response_Activity_Search)result;
				Log.d(TAG, "--response--" + response.getTotal_number());
				// A total of 0 on page 0 shows the no-data layout; on a later page it means
				// nothing more to load, so a toast is shown and the list is unchanged.
				if (response.getTotal_number() > 0) {
					listAdapter.addActivityList(response.getActivities());
					listAdapter.notifyDataSetChanged();
				} else {
					if (page == 0) {
						layoutNoData.setVisibility(View.VISIBLE);
					} else {
						Toast.makeText(ActivitySearchResult.this,  "这是最后一页", Toast.LENGTH_SHORT).show();
					}
						
				}
			}
			
			// Called in every branch, so the pull indicator always closes, whether the request
			// worked or failed.
			listView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

}
