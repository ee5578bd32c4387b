/*
 * Shows the clubs (position 0) or users (any other position) that match the key_word passed in the
 * intent extras, in a pull-to-refresh list that loads pages of count items through
 * AsyncTaskExecutor. Pulling down resets page to 0 and reloads. Pulling up works out the next page
 * from how many items the adapter already holds. The shared page field decides whether a response
 * replaces or extends the list, and whether an empty or failed result shows the no-data layout or
 * a toast. Follow and unfollow actions run their own async tasks and, on success, reload from page
 * 0 and flip the button label.
 */
package com.ixrotra.sportguru.ui.setting.attention;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.SGClub;
import com.ixrotra.sportguru.bean.UserBean;
import com.ixrotra.sportguru.bean.response.Response_Club_Search;
import com.ixrotra.sportguru.bean.response.Response_Common;
import com.ixrotra.sportguru.bean.response.Response_Users_Search;
import com.ixrotra.sportguru.support.async.AsyncTaskExecutor;
import com.ixrotra.sportguru.support.error.SportGuruException;
import com.ixrotra.sportguru.ui.GenericActivity;
import com.ixrotra.sportguru.ui.setting.ClubHomepage;
import com.ixrotra.sportguru.ui.setting.UserHomepage;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class AttentionSearchResultActivity extends GenericActivity {
	
	private static final String TAG = "AttentionSearchResultActivity";
	
	private PullToRefreshListView pull_search_result;
	private RelativeLayout layout_search_result_no_data;
	private TextView text_search_result_no_data;
	
	/**
	 * Selects which result type the screen handles. 0 means clubs and anything else means users.
	 * It is read from the "position" extra, defaulting to 0.
	 */
	private int position=0;
	private List<UserBean> userBeanList = null;
	private List<SGClub> sgClubList = null;
	private UserBeanAddAdapter userBeanAdapter = null;
	private SGClubAddAdapter sgClubAdapter = null;
	
	/**
	 * Zero-based page index sent with each search. It is shared by the refresh callbacks and the
	 * follow actions, which all reset or recompute it before loading.
	 */
	private int page = 0;
	private int count = 10;
	private String key_word;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attention_search_result);
		setInitialEveryTime(false);
		// Without extras, position stays 0 (clubs) and key_word stays null, so the club search
		// runs with a null keyword.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			position = bundle.getInt("position", 0);
			key_word = bundle.getString("key_word");
		}
	}

	@Override
	protected void initialLayout() {
		pull_search_result = (PullToRefreshListView) findViewById(R.id.pull_search_result);
		layout_search_result_no_data = (RelativeLayout) findViewById(R.id.layout_search_result_no_data);
		text_search_result_no_data = (TextView) findViewById(R.id.text_search_result_no_data);
		titleText.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeActivity();
			}
		});
		leftBtn.setVisibility(View.VISIBLE);
		if (0 == position) {
			titleText.setText(getResources().getString(R.string.attention_search_result_club));
			text_search_result_no_data.setText(getResources().getString(R.string.attention_search_result_club_no));
		} else {
			titleText.setText(getResources().getString(R.string.attention_search_result_user));
			text_search_result_no_data.setText(getResources().getString(R.string.attention_search_result_user_no));
		}
		initListView();
	}
	
	/**
	 * Reuses any existing list and adapter rather than replacing them, so a second call keeps the
	 * loaded results attached to the same backing list.
	 */
	private void initListView() {
		ListView listView = pull_search_result.getRefreshableView();
		listView.setDividerHeight(1);
		if (0 == position) {//俱乐部
			if (null == sgClubList) {
				sgClubList = new ArrayList<SGClub>();
			}
			if (null==sgClubAdapter) {
				sgClubAdapter = new SGClubAddAdapter(getApplicationContext(), sgClubList);
			}
			pull_search_result.setAdapter(sgClubAdapter);
			sgClubAdapter.setOnItemChooseListener(new SGClubAddAdapter.OnItemChooseListener() {
				@Override
				public void onItemClick(int position, SGClub obj,TextView textView, boolean flag) {
					executeFollowingCreateTask(obj, flag,textView);
				}
			});
		} else {//用户
			if (null == userBeanList) {
				userBeanList = new ArrayList<UserBean>();
			}
			if (null == userBeanAdapter) {
				userBeanAdapter = new UserBeanAddAdapter(getApplicationContext(), userBeanList);
			}
			pull_search_result.setAdapter(userBeanAdapter);
			userBeanAdapter.setOnItemChooseUserBeanListener(new UserBeanAddAdapter.OnItemChooseUserBeanListener() {
				@Override
				public void onItemClick(int position, UserBean obj,TextView textView, boolean flag) {
					if (flag) {
						changeAttention(obj.getId(), "关注", textView);
					} else {
						changeAttention(obj.getId(), "已关注", textView);
					}
				}
			});
		}
		
		// BOTH enables pull-down (reload from page 0) and pull-up (load the next page).
		pull_search_result.setMode(PullToRefreshBase.Mode.BOTH);
		pull_search_result.setShowIndicator(false);
		pull_search_result.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 0;
				if (0 == position) {
					refreshSGClubData(true);
				} else {
					refreshUserBeanData(true);
				}
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (0 == position) {
					int totalCount = sgClubAdapter.getCount();
					// The next page index is the number of pages already loaded, rounded up.
					// Example: with 23 items and count 10, 23/10.0 = 2.3, which ceils to page 3;
					// with 20 items it gives page 2.
					page = (int) Math.ceil(totalCount/(count*1.0f));
					refreshSGClubData(false);
				} else {
					int totalCount = userBeanAdapter.getCount();
					page = (int) Math.ceil(totalCount/(count*1.0f));
					refreshUserBeanData(false);
				}
			}
		});
		// The no-data layout is visible until the first response arrives. onPostExecute then hides
		// it and shows it again only for an empty or failed first page.
		layout_search_result_no_data.setVisibility(View.VISIBLE);
		if (0 == position) {
			refreshSGClubData(true);
		} else {
			refreshUserBeanData(true);
		}
		pull_search_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The outer position field is needed here because the click parameter of the same
				// name is the row index and shadows it.
				if (AttentionSearchResultActivity.this.position == 0) {
					SGClub sgClub = (SGClub) parent.getAdapter().getItem(position);
					Bundle bundle = new Bundle();
					bundle.putString("club_id", sgClub.getUid());
					startActivity(ClubHomepage.class, bundle, false);
				}
				else if (AttentionSearchResultActivity.this.position == 1) {
					UserBean userbean = (UserBean) parent.getAdapter().getItem(position);
					String user_id = String.valueOf(userbean.getId());
					Bundle bundle = new Bundle();
					bundle.putString("uid", user_id);
					startActivity(UserHomepage.class, bundle, false);
				}
			}
		});
		
	}
	
	/**
	 * Shows the progress dialog only if one isn't already open, so a follow action's dialog is
	 * reused rather than stacked. The boolean parameter is not read.
	 */
	private void refreshUserBeanData(boolean autoClosePrgDialog){
		if(progressDialogIsShowing() == false)
			showProgressDialog();
		String user_id = GlobalContext.getInstance().getCurrentAccountId();
		String token = GlobalContext.getInstance().getToken();
		AsyncTaskExecutor.executeUserSearchTask(user_id,token, key_word, null, null, -1, null, -1, -1, "1", count, page, new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {
			@Override
			public void onPreExecute() {
			}
			
			@Override
			public void onCancelled() {
				if(progressDialogIsShowing())
					closeProgressDialog();
			}
			
			@Override
			public void onProgressUpdate(int progress) {
			}
			
			@Override
			public void onPostExecute(Object result) {
				if(progressDialogIsShowing())
					closeProgressDialog();
				layout_search_result_no_data.setVisibility(View.GONE);
				// A failure on page 0 shows the no-data layout. On later pages the error message
				// is shown as a toast and the list already shown is kept.
				if(SportGuruException.getExceptionObject(result) != null){
					if (page==0) {
						layout_search_result_no_data.setVisibility(View.VISIBLE);
					} else {
						Exception e = (Exception)result;
						Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}else{
					// On page 0 the earlier results are removed from both the list and the
					// adapter, so the new response replaces them instead of being appended.
					if (page==0 && userBeanList.size()>0) {
						for (int i = 0; i < userBeanList.size(); i++) {
							userBeanList.remove(i);
						}
						userBeanList.clear();
						userBeanAdapter.clear();
					}
					Response_Users_Search response = (Response_Users_Search)result;
					// A total_number of 0 means nothing matched. That shows the no-data layout on
					// page 0, and otherwise a toast saying the last page has been reached.
					if (response.getTotal_number()>0) {
						userBeanList.addAll(response.getUsers());
						userBeanAdapter.addItem(userBeanList);
					} else {
						if (page==0) {
							layout_search_result_no_data.setVisibility(View.VISIBLE);
						} else {
							Toast.makeText(getApplicationContext(), "已经到最后一页", Toast.LENGTH_SHORT).show();
						}
					}
				}
				// Called on every post-execute path, so the pull indicator stops after success,
				// failure or an empty page.
				pull_search_result.onRefreshComplete();
			}
		});
	}
	
	private void refreshSGClubData(boolean autoClosePrgDialog) {
		if(progressDialogIsShowing() == false)
			showProgressDialog();
		String user_id = GlobalContext.getInstance().getCurrentAccountId();
		String token = GlobalContext.getInstance().getToken();
		// Unlike the user search, page is passed before count here.
		AsyncTaskExecutor.executeClubQueryByCreatorTask(user_id, token, -1, -1, key_word, null, -1, -1, -1, "1", page, count,  new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {
			@Override
			public void onPreExecute() {}
			@Override
			public void onCancelled() {
				if(progressDialogIsShowing())
					closeProgressDialog();
			}
			@Override
			public void onProgressUpdate(int progress) {}
			@Override
			public void onPostExecute(Object result) {
				if(progressDialogIsShowing())
					closeProgressDialog();
				layout_search_result_no_data.setVisibility(View.GONE);
				if(SportGuruException.getExceptionObject(result) != null){
					if (page==0) {
						layout_search_result_no_data.setVisibility(View.VISIBLE);
					} else {
						Exception e = (Exception)result;
						Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}else{
					// This branch tests only that the list is non-null, so the adapter is also
					// cleared when the list is already empty.
					if (page==0 && sgClubList != null) {
						for (int i = 0; i < sgClubList.size(); i++) {
							sgClubList.remove(i);
						}
						sgClubList.clear();
						sgClubAdapter.clear();
					}
					Response_Club_Search response = (Response_Club_Search) result;
					if (response.getTotal_number() > 0) {
						sgClubList.addAll(response.getClubs());
						Log.d(TAG, "--getTotal_number--"+response.getTotal_number());
						sgClubAdapter.addItem(sgClubList);
						
					} else {
						if (page==0) {
							layout_search_result_no_data.setVisibility(View.VISIBLE);
						} else {
							Toast.makeText(getApplicationContext(), "已经到最后一页", Toast.LENGTH_SHORT).show();
						}
					}
				}
				pull_search_result.onRefreshComplete();
			}
		});
	}
	/**
	 * action is the label the button showed when clicked. On success the label is switched to the
	 * opposite state and the user results reload from page 0.
	 */
	protected void changeAttention(String uid, final String action, final TextView textView) {
		if(progressDialogIsShowing() == false)
			showProgressDialog();
		String user_id = GlobalContext.getInstance().getCurrentAccountId();
		String token = GlobalContext.getInstance().getToken();
		AsyncTaskExecutor.executeFriendshipCreateDestroyTask(user_id, token, uid, action, new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {
			@Override
			public void onPreExecute() {
			}
			
			@Override
			public void onCancelled() {
				if(progressDialogIsShowing())
					closeProgressDialog();
			}
			
			@Override
			public void onProgressUpdate(int progress) {
			}
			
			@Override
			public void onPostExecute(Object result) {
				// The dialog is closed here only on failure or a false result. On success it stays
				// open, and refreshUserBeanData closes it when the reload finishes.
				if(SportGuruException.getExceptionObject(result) != null){
					Exception e = (Exception)result;
					Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
					if(progressDialogIsShowing())
						closeProgressDialog();
				}else{
					Response_Common response = (Response_Common)result;
					if(response.getResult()){	
						page = 0;
						refreshUserBeanData(true);
						// Compares against the literal passed when flag was true, so a successful
						// follow turns the button into the followed label.
						if (action.equals("关注")) 
							textView.setText("+已关注");
						else 
							textView.setText("+关注");
					} else if (progressDialogIsShowing()) {
						closeProgressDialog();
					}
					
				}
			}
		});
	}

	/**
	 * 关注（flag 为 true）或取消关注俱乐部的异步操作
	 * */
	protected void executeFollowingCreateTask(final SGClub obj, final boolean flag, final TextView textView) {
		if (progressDialogIsShowing() == false)
			showProgressDialog();
		String uid = GlobalContext.getInstance().getCurrentAccountId();
		String token = GlobalContext.getInstance().getToken();
		AsyncTaskExecutor.OnAsyncTaskExecutedListener listener =
				new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {
					@Override
					public void onPreExecute() {
					}

					@Override
					public void onCancelled() {
						if (progressDialogIsShowing())
							closeProgressDialog();
					}

					@Override
					public void onProgressUpdate(int progress) {
					}

					@Override
					public void onPostExecute(Object result) {
						if (SportGuruException.getExceptionObject(result) != null) {
							Exception e = (Exception) result;
							Toast.makeText(getApplicationContext(),
									e.getMessage(), Toast.LENGTH_SHORT).show();
							if (progressDialogIsShowing())
								closeProgressDialog();
						} else {
							Response_Common cp = (Response_Common) result;
							// A null response falls into the failure branch, which closes the
							// dialog and shows a retry toast.
							if (cp != null && cp.getResult()) {
								page = 0;
								refreshSGClubData(true);
								if (flag) {
									textView.setText("+已关注");
								} else {
									textView.setText("+关	注");
								}
							} else {
								if (progressDialogIsShowing()) {
									closeProgressDialog();
								}
								Toast.makeText(getApplicationContext(), "操作失败，请稍后重试", Toast.LENGTH_SHORT).show();
							}
						}
					}
				};
		// flag picks between the follow and unfollow requests. Both share the listener above,
		// whose label change also keys off flag.
		if (flag)
			AsyncTaskExecutor.executeClubFollowingCreateTask(uid, token, obj.getUid(), listener);
		else
			AsyncTaskExecutor.executeClubFollowingDestroyTask(uid, token, obj.getUid(), listener);
	}
}
