/*
 * Shows users near the current GPS position. They are loaded ten at a time through a user search
 * task and each page is appended to a NearbyUserListAdapter. initialLayout sets up the title bar
 * and the pull-to-refresh list and starts the first load. Pulling at the end of the list works out
 * the next page from the rows already shown and loads again. refreshData shows a progress dialog,
 * and its callback closes it, appends results or shows the empty view or a message, then ends the
 * refresh state. Tapping a row opens that user's homepage.
 */
package com.ixrotra.sportguru.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.UserBean;
import com.ixrotra.sportguru.bean.response.Response_Users_Search;
import com.ixrotra.sportguru.support.async.AsyncTaskExecutor;
import com.ixrotra.sportguru.support.error.SportGuruException;
import com.ixrotra.sportguru.ui.GenericActivity;
import com.ixrotra.sportguru.ui.Variables;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class NearbyUserList extends GenericActivity {

	private NearbyUserListAdapter listAdapter;
	/**
	 * Page size sent with every search, and also the divisor used to work out the next page.
	 */
	private int count = 10;
	/**
	 * Zero marks the first load. The result callback uses it to choose between the empty-list view
	 * and a toast.
	 */
	private int page = 0;
	private boolean refreshing = false;
	private PullToRefreshListView listView;
	private RelativeLayout layoutNoData;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearby_user_list);
		
	}

	@Override
	protected void initialLayout() {
		titleText.setText("附近的用户");
		titleText.setVisibility(View.VISIBLE);
		
		leftBtn.setBackgroundResource(R.drawable.backward);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				closeActivity();
				
			}
			
		});
		
		rightBtnText.setText("查找");
		rightBtnText.setVisibility(View.VISIBLE);
		
		layoutRight.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
			}
		});
		
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		
		layoutNoData = (RelativeLayout) findViewById(R.id.layout_no_data);
				
		listView.getRefreshableView().setDividerHeight(1);
		List<UserBean> userList = new ArrayList<UserBean>();
		listAdapter = new NearbyUserListAdapter(this, R.layout.activity_nearby_user_list_item, userList);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(itemClickListener);
		// Only a pull at the bottom triggers a refresh, so it acts as load-more rather than a
		// reload.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setShowIndicator(false);

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				
				// The next page is the number of pages already shown, rounded up. For example, 20
				// rows give page 2, and 25 rows give 2.5, which rounds up to 3.
				int totalCount = listAdapter.getCount();
				page = (int) Math.ceil(totalCount
						/ (1.0f * count));
				
                refreshData();
			}
		});
		
		// The first load runs with page 0 and an empty adapter.
		refreshData();
	}
	
	protected AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			// The row's UserBean is taken from the adapter passed to the callback, and its id is
			// passed to UserHomepage under the key uid.
			Adapter adapter = (Adapter) parent.getAdapter();
			final UserBean info = (UserBean)adapter.getItem(position);
			Bundle bundle = new Bundle();
			bundle.putString("uid", info.getId());
			startActivity(UserHomepage.class,bundle, false);
		}
	};
	
    private void refreshData(){
    	
		String user_id = GlobalContext.getInstance().getCurrentAccountId();
		String token = GlobalContext.getInstance().getToken();
		
		// Without a GPS point both coordinates stay 0. With one, they are the point's E6 integer
		// values.
		int longitude = 0;
		int latitude = 0;
	
		if(Variables.getGpsLocatedPoint()!=null){
			longitude = Variables.getGpsLocatedPoint().getLongitudeE6();
			latitude = Variables.getGpsLocatedPoint().getLatitudeE6();
		}
		
		// This dialog is closed only in onPostExecute.
		showProgressDialog();
		
		AsyncTaskExecutor.executeUserSearchTask(user_id,token,"","","",-1,"",longitude, latitude,"1",count, page, new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {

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
				layoutNoData.setVisibility(View.GONE);
				// A result that SportGuruException identifies as an error is cast to Exception. On
				// the first page it shows the empty view; on later pages it toasts the error's
				// message.
				if(SportGuruException.getExceptionObject(result)!=null){
					if(page == 0){
						layoutNoData.setVisibility(View.VISIBLE);
					}
					else{
		                Exception error = (Exception)result;
						Toast.makeText(NearbyUserList.this, error.getMessage(), Toast.LENGTH_SHORT).show();	
					}
					
				}else{
				Response_Users_Search response = (Response_Users_Search)result;
				// A total of zero or less ends paging: the first page shows the empty view and
				// later pages show an end-of-list toast. Results are appended and never replace
				// earlier rows.
				if(response.getTotal_number()>0){

					listAdapter.addItems(response.getUsers());
					listAdapter.notifyDataSetChanged();
				}else{
					if(page == 0){
						layoutNoData.setVisibility(View.VISIBLE);
					}
					else{
					    Toast.makeText(NearbyUserList.this, "已经到最后一页", Toast.LENGTH_SHORT).show();
				    }
				}
			  }	
				// Runs for every outcome, so the pull indicator is reset even after an error.
				listView.onRefreshComplete();
		    }
	      });
    	
    }
}
