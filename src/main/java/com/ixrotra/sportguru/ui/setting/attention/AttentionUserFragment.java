/*
 * Lists the users the current account follows, paged with pull-to-refresh. The list, empty panel,
 * page and count come from NearbyFragmentBase, and the nearby-club layout is reused. Each request
 * sends the account, the token and the last GPS fix as E6 integers to the following-user query
 * task. A page 0 response replaces the AttentionUserAdapter contents and later pages append to
 * them. Tapping a row opens that user's homepage.
 */
package com.ixrotra.sportguru.ui.setting.attention;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.AttentionFragmentDefinition;
import com.ixrotra.sportguru.bean.UserBean;
import com.ixrotra.sportguru.bean.response.Response_Friendships_Following_User;
import com.ixrotra.sportguru.support.async.AsyncTaskExecutor;
import com.ixrotra.sportguru.support.error.SportGuruException;
import com.ixrotra.sportguru.ui.Variables;
import com.ixrotra.sportguru.ui.setting.UserHomepage;
import com.ixrotra.sportguru.ui.setting.nearby.NearbyFragmentBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class AttentionUserFragment extends NearbyFragmentBase implements AdapterView.OnItemClickListener {
	private AttentionUserAdapter adapter = null;
	private AttentionFragmentDefinition definition;

	public AttentionUserFragment() {
		super();
	}

	/**
	 * Keeps the given definition in a field; the public no-argument constructor is still needed so
	 * the framework can recreate the fragment.
	 */
	public AttentionUserFragment(AttentionFragmentDefinition definition) {
		this.definition = definition;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = createFragmentView(inflater, R.layout.fragment_nearby_club);
		// The empty-panel text is replaced with the followed-user message because the layout is
		// shared with the club list.
		text_nearby_fragment_empty.setText(getResources().getString(R.string.text_attention_fragment_empty_user));
		initListView();
		return view;
	}

	private void initListView() {
		// A new list is built on each call, but it is used only when no adapter exists yet, so an
		// existing adapter keeps its rows.
		List<UserBean> userBeanList = new ArrayList<UserBean>();
		if (adapter == null) {
			adapter = new AttentionUserAdapter(this.getActivity(), userBeanList);
		}
		pull_nearby_club.setAdapter(adapter);
		pull_nearby_club.setOnItemClickListener(this);
		pull_nearby_club.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 0;
				refreshData(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				int totalCount = adapter.getCount();
				// The next page equals the pages already held, rounded up: 30 rows with count 10
				// gives page 3, and 31 rows gives page 4.
				page = (int) Math.ceil(totalCount / (1.0f * count));
				refreshData(false);
			}
		});
	}

	@Override
	protected void refreshData(boolean isRefetching) {
		super.refreshData(isRefetching);
		// Set before the request so the base class sees a fetch in progress; the result callback
		// clears it.
		this.refreshing = true;
		requestFollowingOrganizer();
	}

	private void requestFollowingOrganizer() {
		showProgressDialog();
		String user_id = GlobalContext.getInstance().getCurrentAccountId();
		String token = GlobalContext.getInstance().getToken();
		// Without a GPS fix, both coordinates are sent as "0".
		int longitude = 0;
		int latitude = 0;
		if (Variables.getGpsLocatedPoint() != null) {
			longitude = Variables.getGpsLocatedPoint().getLongitudeE6();
			latitude = Variables.getGpsLocatedPoint().getLatitudeE6();
		}
		AsyncTaskExecutor.executeFollowingUserQueryTask(user_id, token, String.valueOf(longitude), String.valueOf(latitude), count, page,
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
						AttentionUserFragment.this.refreshing = false;
						AttentionUserFragment.this.closeProgressDialog();
						// The empty panel is hidden first, then shown again only for an empty or
						// failed first page.
						AttentionUserFragment.this.layout_nearby_club_nodata.setVisibility(View.GONE);
						Exception e = SportGuruException.getExceptionObject(result);
						if (e != null) {
							// An error on page 0 shows the empty panel; on later pages the error's
							// message is shown in a toast instead.
							if (page == 0)
								AttentionUserFragment.this.layout_nearby_club_nodata.setVisibility(View.VISIBLE);
							else {
								e = (Exception) result;
								Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
							}
						} else {
							// Page 0 clears the adapter before adding, so a pull-down replaces the
							// rows rather than appending to them.
							if (page == 0)
								adapter.clear();
							Response_Friendships_Following_User res = (Response_Friendships_Following_User) result;
							if (res.getTotal_number() > 0) {
								adapter.addItem(res.getUsers());
							} else {
								if (page == 0)
									AttentionUserFragment.this.layout_nearby_club_nodata.setVisibility(View.VISIBLE);
								else
									Toast.makeText(getActivity(), "已经到最后一页", Toast.LENGTH_SHORT).show();
							}
						}
						// Ends the pull gesture on every outcome of onPostExecute.
						pull_nearby_club.onRefreshComplete();
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UserBean userBean = (UserBean) parent.getAdapter().getItem(position);
		Bundle bundle = new Bundle();
		// Passes the user's id under the uid key to the homepage activity.
		bundle.putString("uid", userBean.getId());
		startActivity(UserHomepage.class, bundle, false);
	}

}
