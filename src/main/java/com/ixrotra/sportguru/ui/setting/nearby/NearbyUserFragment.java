/*
 * Lists users near the device's GPS position in the shared pull-to-refresh layout and opens a
 * user's homepage when one is tapped. Pull gestures and the base class's resume and visibility
 * triggers call refreshData. It sends one asynchronous user search and either replaces the rows
 * (page 0) or appends a page, skipping users already listed. It differs from the club fragment in
 * how the sport filter is encoded, and a pull-up here does not restamp the refetch time.
 */
package com.ixrotra.sportguru.ui.setting.nearby;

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
import com.ixrotra.sportguru.bean.UserBean;
import com.ixrotra.sportguru.bean.response.Response_Users_Search;
import com.ixrotra.sportguru.support.async.AsyncTaskExecutor;
import com.ixrotra.sportguru.support.error.SportGuruException;
import com.ixrotra.sportguru.ui.Variables;
import com.ixrotra.sportguru.ui.setting.UserHomepage;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class NearbyUserFragment extends NearbyFragmentBase implements AdapterView.OnItemClickListener {

	private static final String TAG = "NearbyUserFragment";

	private UserBeanAdapter userBeanAdapter = null;

	/**
	 * Backing list handed to the adapter; kept across view rebuilds so users already loaded
	 * remain.
	 */
	private List<UserBean> userBeanList = null;

	public NearbyUserFragment() {}

	public NearbyUserFragment(NearbyFragmentDefinition ff) {
		super();
		this.definition = ff;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reuses the club layout; only the empty-data text differs.
		view = createFragmentView(inflater, R.layout.fragment_nearby_club);
		text_nearby_fragment_empty.setText(getResources().getString(R.string.text_nearby_fragment_empty_user));
		initListView();
		return view;
	}

	private void initListView() {
		if (userBeanList == null) {
			userBeanList = new ArrayList<UserBean>();
		}

		if (userBeanAdapter == null) {
			userBeanAdapter = new UserBeanAdapter(getActivity(), userBeanList);
		}

		pull_nearby_club.setAdapter(userBeanAdapter);
		pull_nearby_club.setOnItemClickListener(this);
		pull_nearby_club.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 0;
				refreshData(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				int totalCount = userBeanAdapter.getCount();
				// Next zero-based page: 15 rows with count 10 gives ceil(1.5) = 2.
				page = (int) Math.ceil(totalCount / (1f * count));
				// false leaves the base start time at the last full reload.
				refreshData(false);
			}
		});
	}

	/** 异步加载附近运动人数据 **/
	protected void refreshData(boolean isRefetching) {
		super.refreshData(isRefetching);
		refreshing = true;
		String user_id = GlobalContext.getInstance().getCurrentAccountId();
		String token = GlobalContext.getInstance().getToken();
		int lon = 0;
		int lat = 0;
		if (Variables.getGpsLocatedPoint() != null) {
			lon = Variables.getGpsLocatedPoint().getLongitudeE6();
			lat = Variables.getGpsLocatedPoint().getLatitudeE6();
		}

		// An empty sportId means no filter; any stored value above -1 is sent as its decimal
		// string, so 7 becomes "7".
		String sportId = "";
		if (filtrateNearbyUser > -1) {
			sportId = String.valueOf(filtrateNearbyUser);
		}
		// Called on every load; showProgressDialog reuses the same dialog.
		showProgressDialog();
		// Here count comes before page, the reverse of the club query's argument order.
		AsyncTaskExecutor.executeUserSearchTask(user_id, token, "", "", "", -1, sportId, lon, lat, "1", count, page, new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {

			@Override
			public void onPreExecute() {}

			@Override
			public void onProgressUpdate(int progress) {}

			@Override
			public void onCancelled() {}

			@Override
			public void onPostExecute(Object result) {
				refreshing = false;
				closeProgressDialog();
				layout_nearby_club_nodata.setVisibility(View.GONE);
				if (SportGuruException.getExceptionObject(result) != null) {
					// An error on the first page shows the empty-data layout; on later pages the
					// rows stay and the error message is toasted while the fragment is attached.
					if (page == 0) {
						layout_nearby_club_nodata.setVisibility(View.VISIBLE);
					} else if (getActivity() != null) {
						Exception e = (Exception) result;
						Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
					}
				} else {
					// A successful first page replaces all rows.
					if (page == 0) {
						userBeanList.clear();
						userBeanAdapter.clear();
					}
					Response_Users_Search rs = (Response_Users_Search) result;
					if (rs.getTotal_number() > 0) {
						/** 仅在当前页尚未加载时追加，并跳过已有的用户 **/
						if ((page + 1) * 10 > userBeanAdapter.getCount()) {
							for (UserBean userBean : rs.getUsers()) {
								if (!userBeanList.contains(userBean)) {
									userBeanList.add(userBean);
								}
							}
							userBeanAdapter.addItem(rs.getUsers());
						}
					} else {
						// No results: the empty-data layout on the first page, an end-of-list
						// toast on later pages.
						if (page == 0) {
							layout_nearby_club_nodata.setVisibility(View.VISIBLE);
						} else if (getActivity() != null) {
							Toast.makeText(getActivity(), "已经到最后一页", Toast.LENGTH_SHORT).show();
						}
					}
				}
				pull_nearby_club.onRefreshComplete();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opens the tapped user's homepage through the base helper, passing the id under uid and
		// leaving this activity open.
		UserBean userBean = (UserBean) ((Adapter) parent.getAdapter()).getItem(position);
		Bundle bundle = new Bundle();
		bundle.putString("uid", userBean.getId());
		startActivity(UserHomepage.class, bundle, false);
	}
}
