/*
 * Shows a paged, pull-to-refresh list of recommended users from the contacts-recommendation task,
 * and lets the user open a profile or toggle following. Rows live in a UserBeanAddAdapter backed
 * by userBeanList, while page and count come from AttentionSearchFragmentBase and pick the slice
 * each request fetches. Pull-down resets page to 0 and replaces the list; pull-up derives the next
 * page from the rows held and appends to them. A follow toggle runs the friendship task and, on
 * success, reloads the current page so the rows reflect the new state. Both requests share the
 * progress dialog, which closes when the reload finishes or either request fails.
 */
package com.ixrotra.sportguru.ui.setting.attention;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.UserBean;
import com.ixrotra.sportguru.bean.response.Response_Common;
import com.ixrotra.sportguru.bean.response.Response_Contacts_Recommendation;
import com.ixrotra.sportguru.support.async.AsyncTaskExecutor;
import com.ixrotra.sportguru.support.error.SportGuruException;
import com.ixrotra.sportguru.ui.setting.UserHomepage;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class AttentionSearchUserFragment extends AttentionSearchFragmentBase implements View.OnClickListener {
	private View view;
	private AttentionSearchActivity attentionSearchActivity;
	private List<UserBean> userBeanList = null;
	private static final String TAG = "AttentionSearchUserFragment";
	private UserBeanAddAdapter mAdapter = null;
	/**
	 * Single cached instance handed out by getInstance; onDestroy drops it so the next call builds
	 * a fresh fragment.
	 */
	private static AttentionSearchUserFragment attentionSearchUserFragment = null;

	/**
	 * Reuses the cached fragment when one exists; a non-null bundle replaces its arguments, while
	 * a null bundle keeps the old ones.
	 */
	public static AttentionSearchUserFragment getInstance(Bundle bundle) {
		if (attentionSearchUserFragment == null) {
			attentionSearchUserFragment = new AttentionSearchUserFragment();
		}
		if (bundle != null)
			attentionSearchUserFragment.setArguments(bundle);
		return attentionSearchUserFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The cast assumes the host is an AttentionSearchActivity; any other host throws
		// ClassCastException here.
		attentionSearchActivity = (AttentionSearchActivity) getActivity();
		// createFragmentView must run before initView and initListView, since both use the views
		// it binds.
		view = createFragmentView(inflater, R.layout.fragment_attention_search_user);
		initView();
		initListView();
		return view;
	}

	@Override
	protected void refreshData(boolean isRefetching) {
		super.refreshData(isRefetching);
		// The base refresh runs first, then the request goes out with whatever page the caller has
		// already set.
		requestFollowingOrganizer();
	}

	private void initView() {
		// The shared layout holds both a user panel and a club panel; this fragment shows only the
		// user one.
		relative_attention_search_user.setVisibility(View.VISIBLE);
		relative_attention_search_club.setVisibility(View.GONE);
		text_add_attention_from_contacts.setOnClickListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (attentionSearchUserFragment != null) {
			attentionSearchUserFragment = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_add_attention_from_contacts:
			startActivity(AddattentionFromContactActivity.class, null, false);
			break;
		default:
			break;
		}
	}

	/**
	 * The list and adapter are created only once, so a recreated view keeps the rows already
	 * loaded; the empty panel is then set to match the current count.
	 */
	private void initListView() {
		if (userBeanList == null)
			userBeanList = new ArrayList<UserBean>();
		if (mAdapter == null) {
			mAdapter = new UserBeanAddAdapter(getActivity(), userBeanList);
		}
		pulllist_attention_search.setAdapter(mAdapter);
		if (mAdapter.getCount() == 0) {
			layout_attention_search_user_no_data.setVisibility(View.VISIBLE);
		} else {
			layout_attention_search_user_no_data.setVisibility(View.GONE);
		}
		pulllist_attention_search.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Page 0 tells the response handler to clear the adapter before adding rows.
				page = 0;
				refreshData(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				int totalCount = mAdapter.getCount();
				// The next page index equals the number of full or partial pages held: with count
				// 10 and 25 rows, ceil(2.5) gives page 3.
				page = (int) Math.ceil(totalCount / (1.0f * count));
				refreshData(false);
			}
		});
		pulllist_attention_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Looks the row up through the parent's adapter and opens that user's homepage
				// with the id as a string under the uid key.
				UserBean userBean = (UserBean) parent.getAdapter().getItem(position);
				String user_id = String.valueOf(userBean.getId());
				Bundle bundle = new Bundle();
				bundle.putString("uid", user_id);
				startActivity(UserHomepage.class, bundle, false);
			}
		});
		mAdapter.setOnItemChooseUserBeanListener(new UserBeanAddAdapter.OnItemChooseUserBeanListener() {
			@Override
			public void onItemClick(int position, UserBean userBean, TextView textView, boolean attention) {
				// The attention flag from the adapter picks which of the two texts is sent to the
				// friendship task; the task decides what each text does.
				if (attention)
					changeAttention(userBean.getId(), "关注");
				else
					changeAttention(userBean.getId(), "已关注");
			}
		});
	}

	/**
	 * The dialog stays open across a successful toggle, because the follow-up reload reuses it and
	 * closes it.
	 */
	protected void changeAttention(String uid, String text) {
		if (!progressDialogIsShowing()) {
			showProgressDialog();
		}
		String user_id = GlobalContext.getInstance().getCurrentAccountId();
		String token = GlobalContext.getInstance().getToken();
		AsyncTaskExecutor.executeFriendshipCreateDestroyTask(user_id, token, uid, text, new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {
			@Override
			public void onPreExecute() {

			}

			@Override
			public void onCancelled() {
				if (progressDialogIsShowing()) {
					closeProgressDialog();
				}
			}

			@Override
			public void onProgressUpdate(int progress) {

			}

			@Override
			public void onPostExecute(Object result) {
				// A non-null value means the result carries an error, so the result itself is
				// treated as the Exception.
				Exception e = SportGuruException.getExceptionObject(result);
				if (e != null) {
					e = (Exception) result;
					Log.d(TAG, "--error.getMessage()--" + e.getMessage());
					if (progressDialogIsShowing()) {
						closeProgressDialog();
					}
				} else {
					Response_Common res = (Response_Common) result;
					// On success the current page is requested again instead of the row being
					// edited locally; a false result only closes the dialog.
					if (res.getResult()) {
						requestFollowingOrganizer();
					} else if (progressDialogIsShowing()) {
						closeProgressDialog();
					}
				}

			}
		});
	}

	private void requestFollowingOrganizer() {
		// Shows the dialog only if it is not already open, so a call chained from changeAttention
		// does not open a second one.
		if (!progressDialogIsShowing()) {
			showProgressDialog();
		}
		// Marks a fetch as in progress for the base class until the callback clears it.
		refreshing = true;
		String user_id = GlobalContext.getInstance().getCurrentAccountId();
		String token = GlobalContext.getInstance().getToken();

		AsyncTaskExecutor.executeContactsRecommendationTask(user_id, token, count, page, new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {

			@Override
			public void onPreExecute() {

			}

			@Override
			public void onCancelled() {
				// Cancelling also has to end the pull animation, or the list stays in its
				// refreshing state.
				closeProgressDialog();
				refreshing = false;
				pulllist_attention_search.onRefreshComplete();
			}

			@Override
			public void onProgressUpdate(int progress) {

			}

			@Override
			public void onPostExecute(Object result) {
				closeProgressDialog();
				refreshing = false;
				Exception e = SportGuruException.getExceptionObject(result);
				if (e != null) {
					e = (Exception) result;
					Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
				} else {
					Response_Contacts_Recommendation response = (Response_Contacts_Recommendation) result;
					// Only a page 0 response replaces the list; later pages append.
					if (page == 0 && mAdapter != null) {
						mAdapter.clear();
					}
					// A zero total on page 0 means there are no recommendations; on a later page
					// it means the end has been passed, which is reported with a toast.
					if (response.getTotal_number() > 0)
						mAdapter.addItem(response.getUsers());
					else {
						if (page == 0) {
							layout_attention_search_user_no_data.setVisibility(View.VISIBLE);
						} else
							Toast.makeText(getActivity(), "已经到最后一页", Toast.LENGTH_SHORT).show();
					}
					// Final visibility follows the adapter's row count, so the empty panel stays
					// correct after an append or after an add that skipped duplicates.
					if (mAdapter.getCount() > 0) {
						layout_attention_search_user_no_data.setVisibility(View.GONE);
					} else {
						layout_attention_search_user_no_data.setVisibility(View.VISIBLE);
					}
				}
				// Runs after both the error and success paths, so the pull gesture always
				// finishes.
				pulllist_attention_search.onRefreshComplete();
			}

		});
	}

}
