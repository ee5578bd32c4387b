/*
 * Shows clubs near the device's GPS position in a pull-to-refresh list, paged ten at a time, and
 * opens a club's homepage when one is tapped. The views, paging state and sport filter come from
 * NearbyFragmentBase. Pull gestures, onResume and visibility changes all end in refreshData. It
 * sends one asynchronous club query, and its callback either replaces the rows (page 0) or appends
 * the next page. The list and adapter are created once per fragment instance and rebound whenever
 * the view is rebuilt.
 */
package com.ixrotra.sportguru.ui.setting.nearby;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.NearbyFragmentDefinition;
import com.ixrotra.sportguru.bean.SGClub;
import com.ixrotra.sportguru.bean.response.Response_Club_Search;
import com.ixrotra.sportguru.support.async.AsyncTaskExecutor;
import com.ixrotra.sportguru.support.error.SportGuruException;
import com.ixrotra.sportguru.ui.Variables;
import com.ixrotra.sportguru.ui.setting.ClubHomepage;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class NearbyClubFragment extends NearbyFragmentBase implements AdapterView.OnItemClickListener {

	private static final String TAG = "NearbyClubFragment";

	/**
	 * Created once and rebound on each onCreateView, so clubs already loaded survive a view
	 * rebuild.
	 */
	private SGClubAdapter sgClubAdapter = null;

	private List<SGClub> sgClubList = null;

	/**
	 * No-argument constructor that Android uses when it re-creates the fragment; definition then
	 * stays null.
	 */
	public NearbyClubFragment() {}

	public NearbyClubFragment(NearbyFragmentDefinition ff) {
		super();
		this.definition = ff;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = createFragmentView(inflater, R.layout.fragment_nearby_club);
		text_nearby_fragment_empty.setText(getResources().getString(R.string.text_nearby_fragment_empty_club));
		initListView();
		return view;
	}

	private void initListView() {
		if (sgClubList == null) {
			sgClubList = new ArrayList<SGClub>();
		}

		if (sgClubAdapter == null) {
			sgClubAdapter = new SGClubAdapter(getActivity(), sgClubList);
		}
		pull_nearby_club.setAdapter(sgClubAdapter);
		pull_nearby_club.setOnItemClickListener(this);
		pull_nearby_club.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 0;
				refreshData(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				int totalCount = sgClubAdapter.getCount();
				// Next zero-based page, worked out from the rows already shown: 25 rows with count
				// 10 gives ceil(2.5) = 3, and 20 rows gives 2.
				page = (int) Math.ceil(totalCount / (1f * count));
				refreshData(true);
			}
		});
	}

	/** 异步加载附近俱乐部数据 **/
	public void refreshData(boolean isRefetching) {
		super.refreshData(isRefetching);
		refreshing = true;
		if (!progressDialogIsShowing()) {
			showProgressDialog();
		}
		String user_id = GlobalContext.getInstance().getCurrentAccountId();
		String token = GlobalContext.getInstance().getToken();
		// E6 integer coordinates of the last GPS point; 0 and 0 are sent when no point is known.
		int lon = 0;
		int lat = 0;
		if (Variables.getGpsLocatedPoint() != null) {
			lon = Variables.getGpsLocatedPoint().getLongitudeE6();
			lat = Variables.getGpsLocatedPoint().getLatitudeE6();
		}

		// The club filter is sent as its string form even when it is -1, the no-filter value.
		AsyncTaskExecutor.executeClubQueryByCreatorTask(user_id, token,
				-1, -1, null, String.valueOf(filtrateNearbyClub), -1, lon, lat, "1", page, count,
				new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {
					@Override
					public void onPreExecute() {}

					@Override
					public void onProgressUpdate(int progress) {}

					@Override
					public void onCancelled() {
						// Clearing refreshing lets the next onResume start a load again.
						refreshing = false;
						if (progressDialogIsShowing()) {
							closeProgressDialog();
						}
						pull_nearby_club.onRefreshComplete();
					}

					@Override
					public void onPostExecute(Object result) {
						refreshing = false;
						if (progressDialogIsShowing()) {
							closeProgressDialog();
						}
						layout_nearby_club_nodata.setVisibility(View.GONE);
						if (SportGuruException.getExceptionObject(result) != null) {
							// A failed first page shows the empty-data layout; a failed later page
							// keeps the rows and only toasts the error while the fragment is
							// attached.
							if (page == 0) {
								layout_nearby_club_nodata.setVisibility(View.VISIBLE);
							} else if (getActivity() != null) {
								Exception e = (Exception) result;
								Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
							}
						} else {
							if (page == 0) {
								sgClubList.clear();
								sgClubAdapter.clear();
							}
							Response_Club_Search rs = (Response_Club_Search) result;
							List<SGClub> clubs = null;
							if (rs.getTotal_number() > 0) {
								// Appends only when this page is not yet in the adapter. Page 2
								// with 20 rows gives 30 > 20 and appends; a repeated page 2 with
								// 30 rows gives 30 > 30 and is skipped.
								if ((page + 1) * 10 > sgClubAdapter.getCount()) {
									clubs = rs.getClubs();
									for (SGClub club : clubs) {
										if (!sgClubList.contains(club)) {
											sgClubList.add(club);
										}
									}
									sgClubAdapter.addItem(rs.getClubs());
								}
							} else {
								// Zero results on page 0 mean nothing is nearby; on a later page
								// they mean the end of the list, which is shown as a toast.
								if (page == 0) {
									layout_nearby_club_nodata.setVisibility(View.VISIBLE);
								} else if (getActivity() != null) {
									Toast.makeText(getActivity(), "已经到最后一页", Toast.LENGTH_SHORT).show();
								}
							}
						}
						// Reached on both the error and the success path, so the pull animation
						// always stops.
						pull_nearby_club.onRefreshComplete();
					}
				});
	}

	protected void cleanAdapter() {
		// Empties the list and the adapter only when a first-page reload is pending.
		if (page == 0) {
			if (sgClubList != null) {
				for (int i = 0; i < sgClubList.size(); i++) {
					sgClubList.remove(i);
				}
				sgClubList.clear();
				sgClubAdapter.clear();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opens the tapped club's homepage, passing its uid under club_id.
		SGClub sgClub = (SGClub) ((Adapter) parent.getAdapter()).getItem(position);
		Intent intent = new Intent(getActivity(), ClubHomepage.class);
		Bundle bundle = new Bundle();
		bundle.putString("club_id", sgClub.getUid());
		intent.putExtras(bundle);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
}
