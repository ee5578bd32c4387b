/*
 * Lists clubs for the current account, fetched in pages of count items through AsyncTaskExecutor,
 * with a pull at the bottom loading the next page. The title's right button opens ClubEdit, and
 * tapping a club opens ClubHomepage with that club's uid. refreshData requests the current page.
 * Its callback clears the adapter on page 0, then appends the results, or shows the no-data layout
 * when the first page fails or comes back empty. Before each load, the refresh listener recomputes
 * page from how many items the adapter already holds.
 */
package com.ixrotra.sportguru.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.SGClub;
import com.ixrotra.sportguru.bean.response.Response_Club_Search;
import com.ixrotra.sportguru.support.async.AsyncTaskExecutor;
import com.ixrotra.sportguru.support.error.SportGuruException;
import com.ixrotra.sportguru.ui.GenericActivity;
import com.ixrotra.sportguru.ui.Variables;
import com.ixrotra.sportguru.ui.setting.nearby.SGClubAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyClubList extends GenericActivity {

	private PullToRefreshListView listView;
	private SGClubAdapter sgClubAdapter = null;
	/**
	 * Created once and handed to the adapter. Each successful page is appended here, and the whole
	 * list is then passed to addItem.
	 */
	private List<SGClub> sgClubList = null;

	private RelativeLayout layoutNoData;

	/**
	 * count is the page size sent with every request. page is the zero-based page index: 0 for the
	 * first load, then recomputed on each pull.
	 */
	private int count = 10;
	private int page = 0;

	private boolean refreshing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_club_list);

	}

	@Override
	protected void initialLayout() {

		titleText.setText(R.string.activity_club_list_title);
		this.titleText.setVisibility(View.VISIBLE);

		leftBtn.setBackgroundResource(R.drawable.backward);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeActivity();
			}
		});
		
		
		this.rightBtnText.setText("创建");
		this.rightBtnText.setVisibility(View.VISIBLE);
		this.layoutRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(ClubEdit.class, null, false);
			}
		});

		listView = (PullToRefreshListView) findViewById(R.id.listView);
		
		layoutNoData = (RelativeLayout) findViewById(R.id.layout_no_data);
		
		ListView listView1 = listView.getRefreshableView();
		listView1.setDividerHeight(1);

		if (sgClubList == null) {
			sgClubList = new ArrayList<SGClub>();
		}

		sgClubAdapter = new SGClubAdapter(getApplicationContext(), sgClubList);
		sgClubAdapter.setMyClub(true);
		listView.setAdapter(sgClubAdapter);
		listView.setOnItemClickListener(itemClickListener);

		// Only pulling up at the end of the list triggers a load. There is no pull-down reload
		// from the top.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setShowIndicator(false);

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// next page index derived from the number of loaded items
				int total = sgClubAdapter.getCount();
				// The 1.0f forces float division. With 10 items loaded, ceil(10/10.0) gives page
				// 1. With 15 items, ceil(1.5) gives page 2, whereas integer division would give 1.
				page = (int) Math.ceil(total / (1.0f * count));
				refreshData();

			}
		});

		// The first request goes out with page still 0, so its callback clears the adapter and may
		// show the no-data layout.
		refreshData();
	}

	protected AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {

			SGClub club = (SGClub) (((AdapterView<?>) parent).getAdapter())
					.getItem(position);

			Bundle b = new Bundle();
			// ClubHomepage reads the club under the "club_id" key.
			b.putString("club_id", club.getUid());
			startActivity(ClubHomepage.class, b, false);
		}

	};
	
	
	private void refreshData() {

		String user_id = GlobalContext.getInstance().getCurrentAccountId();
		String token = GlobalContext.getInstance().getToken();
		// The account id must be a numeric string, or parseInt throws NumberFormatException before
		// any request is made.
		int uid = Integer.parseInt(user_id);

		// With no GPS fix, both coordinates stay 0. Otherwise they are the GeoPoint values in
		// degrees times 1,000,000.
		int longitude = 0;
		int latitude = 0;
		if (Variables.getGpsLocatedPoint() != null) {
			longitude = Variables.getGpsLocatedPoint().getLongitudeE6();
			latitude = Variables.getGpsLocatedPoint().getLatitudeE6();
		}

		showProgressDialog();

		// page and count pick which slice of results the server returns. The callback below runs
		// once the request finishes.
		AsyncTaskExecutor.executeClubQueryByCreatorTask(user_id, token, uid, -1,
				null, null, -1, longitude, latitude, "1", page, count,
				new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {

					@Override
					public void onPreExecute() {

					}

					@Override
					public void onCancelled() {

					}

					@Override
					public void onProgressUpdate(int progress) {

					}

					@Override
					public void onPostExecute(Object result) {
						
						closeProgressDialog();
						// Hidden first, then shown again only when the first page fails or is
						// empty, so a later page never shows it.
						layoutNoData.setVisibility(View.GONE);

						// A non-null result here means the request failed. On the first page, the
						// failure shows as the no-data layout; on later pages, the exception
						// message appears in a toast.
						if (SportGuruException.getExceptionObject(result) != null) {
							if (page == 0) {
								layoutNoData.setVisibility(View.VISIBLE);
							} else {
								Exception e = (Exception) result;
								Toast.makeText(MyClubList.this, e.getMessage(),
										Toast.LENGTH_SHORT).show();
							}

						} else {

							Response_Club_Search response = (Response_Club_Search) result;
							// Page 0 means a fresh load, so rows left from before are removed
							// before the new ones are added.
							if (page == 0 && sgClubAdapter != null) {
								sgClubAdapter.clear();
							}
							
							// A total of 0 on a later page means there is nothing more to load,
							// and the user gets the "last page" toast instead.
							if (response.getTotal_number() > 0) {
								sgClubList.addAll(response.getClubs());
								sgClubAdapter.addItem(sgClubList);
							} else {

								if (page == 0) {
									layoutNoData.setVisibility(View.VISIBLE);
								} else {
									Toast.makeText(MyClubList.this, "已经到最后一页", Toast.LENGTH_SHORT).show();
									
								}
							}
						}

						// Runs on every branch, so the pull indicator always stops, even after an
						// error or an empty page.
						listView.onRefreshComplete();

					}
				});
	}

}
