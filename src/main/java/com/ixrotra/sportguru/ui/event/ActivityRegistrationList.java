/*
 * Shows the people registered for one activity, loaded page by page from the server. Pulling at
 * the end of the list computes the next page from the rows already loaded and runs
 * GetRegistrationListTask. That task sends a GET request, parses the JSON with Gson, and hands the
 * adapter either the response or the exception. Tapping a row opens that user's homepage. showView
 * prints the total headcount and, for managers, the summed payment of the loaded rows. The page
 * and count fields are shared between the refresh listener and the task, which reads them when it
 * runs.
 */
package com.ixrotra.sportguru.ui.event;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.ActivityRegistration;
import com.ixrotra.sportguru.bean.response.Response_Activity_Registration_List;
import com.ixrotra.sportguru.dao.URLHelper;
import com.ixrotra.sportguru.support.error.SportGuruException;
import com.ixrotra.sportguru.support.http.HttpMethod;
import com.ixrotra.sportguru.support.http.HttpUtility;
import com.ixrotra.sportguru.support.utils.CommonUtils;
import com.ixrotra.sportguru.ui.GenericActivity;
import com.ixrotra.sportguru.ui.setting.UserHomepage;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityRegistrationList extends GenericActivity {


	private TextView text_activity_register_money,text_activity_register_number;
	/**
	 * Read from the intent, with -1 when the extra is missing.
	 */
	private int activity_id,activity_organizer_id;
	private ActivityRegistrationListAdapter listAdapter;
	private PullToRefreshListView registerListView;
	private static final String TAG = "ActivityRegistrationList";
	/**
	 * Page size sent as the "count" parameter and used to derive the next page.
	 */
	protected int count = 10;// 默认每次请求加载的信息个数
	/**
	 * Zero-based page index sent with each request.
	 */
	protected int page = 0;
	/**
	 * Only managers see the money line, and the flag is also passed to the list adapter.
	 */
	private boolean isManager = false;
	private boolean isfree=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_registration_list);
		activity_id = getIntent().getIntExtra("activity_id", -1);
		activity_organizer_id=getIntent().getIntExtra("activity_organizer_id",-1);
		isManager = this.getIntent().getBooleanExtra("isManager", false);
		isfree=this.getIntent().getBooleanExtra("isfree", false);
		Log.d(TAG, "--isManager--"+isManager);
		Log.d(TAG, "--activity_organizer_id--"+activity_organizer_id);
	}

	@Override
	protected void initialLayout() {
		this.titleText.setText("报名列表");
		this.titleText.setVisibility(View.VISIBLE);
		this.leftBtn.setVisibility(View.VISIBLE);// 显示返回按钮
		this.leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityRegistrationList.this.closeActivity();
			}
		});

		text_activity_register_money = (TextView)this.findViewById(R.id.text_activity_register_money);
		text_activity_register_number = (TextView)this.findViewById(R.id.text_activity_register_number);
       
		registerListView = (PullToRefreshListView) this.findViewById(R.id.listView_activity_register_list);

		registerListView.getRefreshableView().setDividerHeight(5);
		List<ActivityRegistration> items = new ArrayList<ActivityRegistration>();
		listAdapter = new ActivityRegistrationListAdapter(this,R.layout.item_activity_register_list,activity_organizer_id, items,isManager);
		registerListView.setAdapter(listAdapter);

		// Only pulling past the end triggers a load, so refreshing means loading the next page.
		registerListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		registerListView.setShowIndicator(false);
		registerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// The user id is passed as a string under "uid".
				ActivityRegistration item = ((ActivityRegistration)((Adapter)parent.getAdapter()).getItem(position));
				Bundle bundle = new Bundle();
				bundle.putString("uid",String.valueOf(item.getUser_id()));
				ActivityRegistrationList.this.startActivity(UserHomepage.class, bundle, false);
				
			}
		});
		
		registerListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 重新加载数据
						int totalCount = listAdapter.getCount();
						// The next page follows from the rows already shown: with 20 loaded and a
						// page size of 10, the page is 2, the third page.
						page = (int) Math.ceil(totalCount / (1f * count));
						refreshData();
							
					}
				});
		// The first request starts at page 0.
		page = 0;
		refreshData();
		// Runs before the async result arrives, so at this point it reports the adapter's current
		// count.
		showView(listAdapter.getCount());
		
	}

	protected void refreshData() {
		showProgressDialog();
		// The dialog is closed in onPostExecute, on both success and failure.
		new GetRegistrationListTask().execute();
	}

	private class GetRegistrationListTask extends
			AsyncTask<Object, Integer, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			String user_id = null;
		    // A missing account id or token is sent as an empty string, so no map value is null.
		    if(CommonUtils.isEmpty(GlobalContext.getInstance().getCurrentAccountId())){
		    	user_id = "";
		    }else{
		    	user_id=GlobalContext.getInstance().getCurrentAccountId();
		    }
		    String token = null;
		    if(CommonUtils.isEmpty(GlobalContext.getInstance().getToken())){
		    	token = "";
		    }else{
		    	token=GlobalContext.getInstance().getToken();
		    }
			try {
				/* Request Params */
				String url = URLHelper.ACTIVITY_REGISTRATION_LIST;
				Map<String, String> map = new HashMap<String, String>();
				map.put("user_id", user_id);
				map.put("token", token);
				map.put("activity_id", String.valueOf(activity_id));
				map.put("count", String.valueOf(count));
				map.put("page", String.valueOf(page));
				/* Send Request */
				String jsonData = HttpUtility.getInstance()
						.executeNormalTask(HttpMethod.Get, url, map);
				Gson gson = new Gson();
				Response_Activity_Registration_List response = gson
						.fromJson(jsonData,
								Response_Activity_Registration_List.class);
				return response;
			} catch (Exception e) {
				// Returned rather than thrown so onPostExecute can show the message on the UI
				// thread.
				return e;
			}
		}

		@Override
		protected void onPostExecute(Object result)
		{
			ActivityRegistrationList.this.closeProgressDialog();
			if (null != SportGuruException.getExceptionObject(result)) {
				Exception exception = (Exception) result;
				Toast.makeText(ActivityRegistrationList.this,
						exception.getMessage(), Toast.LENGTH_SHORT).show();
			} else {// 请求数据成功
				Response_Activity_Registration_List response = (Response_Activity_Registration_List) result;
				// 更新列表
				if (response.getTotal_number() > 0) {
					// 更新Adapter
					listAdapter.updateRegistrationItems(response
							.getRegistrations());
					listAdapter.notifyDataSetChanged();
					// 更新报名人数显示
					showView(response.getRegister_number());
				} else {// 没有数据更新
					// An empty first page shows nothing. An empty later page tells the user the
					// last page was reached.
					if (page != 0) {
						Toast.makeText(ActivityRegistrationList.this, "已经到最后一页",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
			// Stops the pull indicator whatever the outcome.
			registerListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	
/**
 * The parameter count shadows the page-size field. The money total covers only rows loaded in the
 * adapter. For example, payments of 30 and 20 give "费用共计：￥50.0元", since a double prints with a
 * decimal.
 */
private void showView(int count){
	
	if(isManager){
		text_activity_register_money.setVisibility(View.VISIBLE);
		if(!isfree){
		double money=0;
		for(int i=0;i<listAdapter.getCount();i++){
				money+=listAdapter.getItem(i).getPay_money();
		}
		// A total of zero is shown as free, as for a free activity.
		if(money==0){
			text_activity_register_money.setText("免费");
			
		}else{
			text_activity_register_money.setText("费用共计："+"￥"+money+"元");
			
		}
		}else{
			text_activity_register_money.setText("免费");
		}
		
		// Managers get a blue background on the headcount line.
		text_activity_register_number.setBackgroundColor(getResources().getColor(R.color.blue));
		
		text_activity_register_number.setText("报名总人数："+count+"人");
	}else{
		// Non-managers see only the headcount.
		text_activity_register_money.setVisibility(View.GONE);
		text_activity_register_number.setText("报名总人数："+count+"人");
		}
	}
}
