/*
 * Shared base for the nearby club and nearby user list fragments. It inflates the common list
 * layout and keeps the paging position, the stored sport filters and a busy flag. It also wraps a
 * progress dialog and activity navigation with slide animations. Subclasses call
 * createFragmentView from onCreateView and override refreshData, calling up to it first to hide
 * the empty-data layout and stamp the refetch time. onResume and setUserVisibleHint are the two
 * automatic triggers for a reload.
 */
package com.ixrotra.sportguru.ui.setting.nearby;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.NearbyFragmentDefinition;
import com.ixrotra.sportguru.support.setting.SettingHelper;
import com.ixrotra.sportguru.ui.MyProgressBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class NearbyFragmentBase extends Fragment {

	private static final String TAG = "NearbyFragmentBase";

	protected MyProgressBar myProgressBar = null;

	protected View view;

	/** 显示暂无数据 **/
	protected RelativeLayout layout_nearby_club_nodata;

	/** AdapterView的外层 **/
	protected PullToRefreshListView pull_nearby_club;

	/** 无数据时显示文本 **/
	protected TextView text_nearby_fragment_empty;

	/**
	 * Time in milliseconds of the latest refetching request, set in refreshData.
	 */
	protected long start = 0;
	
	/** 列表刷新时一页的总数 **/
	protected int count = 10;

	/** 列表刷新时的页数 **/
	protected int page = 0;

	/**
	 * Set by subclasses while a query is in flight; onResume skips its reload while it is true.
	 */
	protected boolean refreshing = false;
	
	/** 筛选俱乐部的运动项目 **/
	protected int filtrateNearbyClub = -1;

	/** 筛选运动人的运动项目 **/
	protected int filtrateNearbyUser = -1;

	/** 筛选俱乐部的运动项目(当前使用被筛选的运动项目) **/
	protected int filtrateNearbyClub_now = -1;

	/** 筛选运动人的运动项目(当前使用被筛选的运动项目) **/
	protected int filtrateNearbyUser_now = -1;

	protected NearbyFragmentDefinition definition;

	public NearbyFragmentBase(){}

	public NearbyFragmentBase(NearbyFragmentDefinition fd) {
		super();
		this.definition = fd;
	}

	/** 初始化附近的Fragment **/
	protected View createFragmentView(LayoutInflater inflater, int resoure_id) {
		// Inflated with no parent; the fragment returns this view itself from onCreateView.
		view = inflater.inflate(resoure_id, null);
		layout_nearby_club_nodata = (RelativeLayout) view.findViewById(R.id.layout_nearby_club_nodata);
		pull_nearby_club = (PullToRefreshListView) view.findViewById(R.id.pull_nearby_club);
		text_nearby_fragment_empty = (TextView) view.findViewById(R.id.text_nearby_fragment_empty);
		pull_nearby_club.getRefreshableView().setDividerHeight(1);
		// BOTH enables pull-down (reload from page 0) and pull-up (next page) in the subclasses'
		// listeners.
		pull_nearby_club.setMode(PullToRefreshBase.Mode.BOTH);
		pull_nearby_club.setShowIndicator(false);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		filtrateNearbyClub = SettingHelper.getSharedPreferences(getActivity(), "filtrateNearbyClub", -1);
		filtrateNearbyUser = SettingHelper.getSharedPreferences(getActivity(), "filtrateNearbyUser", -1);
		// Reloads only when the fragment is the visible page and no load is running. A changed
		// filter restarts from page 0; otherwise the current page is fetched again.
		if (getUserVisibleHint() && !refreshing) {
			if (filtrateNearbyClub_now != filtrateNearbyClub) {
				filtrateNearbyClub_now = filtrateNearbyClub;
				page = 0;
			}
			if (filtrateNearbyUser_now != filtrateNearbyUser) {
				filtrateNearbyUser_now = filtrateNearbyUser;
				page = 0;
			}
			refreshData(true);
			Log.d(TAG, "--onResume--");
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// Refreshes on every switch to visible, whatever the state of refreshing. This can run
			// before onCreateView, which is why refreshData checks the layout for null.
			refreshData(true);
			Log.d(TAG, "--setUserVisibleHint--");
		}
	}

	protected void refreshData(boolean isRefetching) {
		if (layout_nearby_club_nodata != null) {
			layout_nearby_club_nodata.setVisibility(View.GONE);
		}
		if (isRefetching) {
			start = System.currentTimeMillis();
		}
	}

	/** 自定义一个进度圈 **/
	protected final void showProgressDialog() {
		// The dialog is built once and reused for every later load.
		if (myProgressBar == null) {
			myProgressBar = new MyProgressBar(getActivity(), "亲，请耐心等待...");
		}
		myProgressBar.show();
	}

	protected boolean progressDialogIsShowing() {
		return (myProgressBar != null) ? myProgressBar.isShowing() : false;
	}

	protected void closeProgressDialog() {
		if (myProgressBar != null && myProgressBar.isShowing()) {
			myProgressBar.dismiss();
		}
	}

	protected final void startActivity(Class<? extends Activity> targetActivity, Bundle b, boolean closeCurrent) {
		Activity activity = getActivity();
		// When asked, the current activity is finished before the target starts, so back does not
		// return to it.
		if (closeCurrent) {
			activity.finish();
		}
		Intent intent = new Intent(activity, targetActivity);
		if (b != null) {
			intent.putExtras(b);
		}
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	protected final void startActivityForResult(Class<? extends Activity> targetActivity, int requestCode, Bundle b) {
		Activity activity = getActivity();
		Intent intent = new Intent(activity, targetActivity);
		if (b != null) {
			intent.putExtras(b);
		}
		// Uses the fragment's own startActivityForResult, so the result is delivered to this
		// fragment.
		startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	protected final void closeActivity() {
		Activity activity = getActivity();
		activity.finish();
		activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// An instance that is used again after destruction starts over at page 0.
		page = 0;
	}
}
