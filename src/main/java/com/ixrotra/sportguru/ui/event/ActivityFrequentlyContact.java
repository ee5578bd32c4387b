/*
 * Lets the user pick frequently used contacts to sign up for an activity, then returns the picked
 * contacts to the caller. onCreate reads the activity id from the intent, and initialLayout wires
 * the title bar, the buttons and the list. initListView then starts the first load through
 * GetFreqContactTask. That task fetches one page in the background and, back on the UI thread,
 * updates the static required-field flags and the contact list it shares with the adapter. The
 * adapter reads those flags to decide which rows can be selected, and rows missing required data
 * open ActivityAddFreqContact instead. The OK button gathers the checked rows into a RESULT_OK
 * intent.
 */
package com.ixrotra.sportguru.ui.event;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.FreqContact;
import com.ixrotra.sportguru.bean.response.Response_Activity_Freq_Contact;
import com.ixrotra.sportguru.dao.URLHelper;
import com.ixrotra.sportguru.support.error.SportGuruException;
import com.ixrotra.sportguru.support.http.HttpMethod;
import com.ixrotra.sportguru.support.http.HttpUtility;
import com.ixrotra.sportguru.support.utils.CommonUtils;
import com.ixrotra.sportguru.ui.GenericActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @Declaration: 模块：常用联系人 
 *               类： 内部操作的常用联系人的界面
 * 
 */

public class ActivityFrequentlyContact extends GenericActivity implements
        View.OnClickListener {

    private PullToRefreshListView listViewFreqContact;
    private ActivityFrequentlyContactAdapter mAdapter = null;
    private List<FreqContact> allFreqContactList = null;
    private List<FreqContact> chooseFreqContactList = null; //存放选中的会员
    private Button button_frequently_contact_ok;
    private TextView textview_frequently_contact_search;
    private EditText edittext_frequently_contact_search;
    /**
     * Stays -1 when the launching intent has no extras; it is sent as-is in every request.
     */
    private int activity_id = -1;
    public static ArrayList<Integer> user_ids;
    /**
     * Required-field flags that default to true until the first successful response overwrites
     * them. They are static so the adapter reads them directly in getView, and
     * switchAddFreqContactActivity forwards them to the add screen.
     */
    public static boolean es_name = true;
    public static boolean es_age = true;
    public static boolean es_sex = true;
    public static boolean es_phone = true;
    public static boolean es_email = true;
    public static boolean es_certificate_type = true;
    public static boolean es_certificate_id = true;
    public static boolean es_emergency_contact = true;
    public static boolean es_emergency_phone = true;
    public static boolean es_clothes_size = true;
    
    /**
     * Page size sent to the server; onRefresh also uses it to derive the next page index.
     */
    protected int count = 10;
    /**
     * Zero-based page index; when it is 0, onPostExecute replaces the list instead of appending to
     * it.
     */
    protected int page = 0;
    protected boolean refreshing = false;
    private static final String TAG = "ActivityFrequentlyContact";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_frequently_contact);
        Bundle b = getIntent().getExtras();
        if(b != null){
	        activity_id = b.getInt("activity_id");
	        user_ids = b.getIntegerArrayList("freq_contact_ids");
        }
    }

    @Override
    protected void initialLayout() {
        titleText.setText(R.string.activity_frequently_contact_title);
        titleText.setVisibility(View.VISIBLE);
        leftBtn.setBackgroundResource(R.drawable.backward);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        // 新添
        rightBtnText.setText(R.string.activity_frequently_contact_new_add);
        rightBtnText.setVisibility(View.VISIBLE);
        rightBtnText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	//跳转至添加常用联系人的界面
                switchAddFreqContactActivity(null);
            }
        });
        listViewFreqContact = (PullToRefreshListView) findViewById(R.id.list_freq_contact);
        button_frequently_contact_ok = (Button) findViewById(R.id.button_frequently_contact_ok);
        textview_frequently_contact_search = (TextView) findViewById(R.id.textview_frequently_contact_search);
        edittext_frequently_contact_search = (EditText) findViewById(R.id.edittext_frequently_contact_search);
        button_frequently_contact_ok.setOnClickListener(this);
        textview_frequently_contact_search.setOnClickListener(this);
        initListView();
    }

    private void initListView() {
        // 初始化listview
        listViewFreqContact.getRefreshableView().setDividerHeight(1);
        // Created once and handed to the adapter by reference, so later addAll calls on this list
        // change what the adapter shows.
        if (allFreqContactList == null)
            allFreqContactList = new ArrayList<FreqContact>();
        if (mAdapter == null)
            mAdapter = new ActivityFrequentlyContactAdapter(this, allFreqContactList);
        listViewFreqContact.setAdapter(mAdapter);
        // Only pulling from the bottom triggers onRefresh, so the list grows page by page.
        listViewFreqContact.setMode(PullToRefreshBase.Mode.PULL_FROM_END); //启用滚动加载
        listViewFreqContact.setShowIndicator(false);
        listViewFreqContact
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent,
                            View v, int position, long id) {
                    	// getView sets which control is clickable on each row. Incomplete rows
                    	// have a clickable warning icon and the prompt text, so tapping them opens
                    	// the editor with that row's contact. Otherwise a clickable checkbox with
                    	// an empty prompt is toggled, and its listener records the new state in
                    	// the adapter's isCheckMap.
                    	if (v.getTag() instanceof ActivityFrequentlyContactAdapter.ViewHolder) {
	                    	ActivityFrequentlyContactAdapter.ViewHolder viewHolder = (ActivityFrequentlyContactAdapter.ViewHolder) v.getTag();
	                    	String prompt = viewHolder.textview_frequently_prompt.getText().toString().trim();
	                		if (viewHolder.imageView_warn.isClickable() && prompt.equals("请完善用户信息")) {
	                			switchAddFreqContactActivity((Parcelable) ((Adapter) parent.getAdapter()).getItem(position));
	                		} else if(viewHolder.checkBox.isClickable() && CommonUtils.isEmpty(prompt)){
	                			viewHolder.checkBox.toggle();
	                		}
                    	}
                    }

                });
        listViewFreqContact
        .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            	int count = mAdapter.getCount();
            	// Next page index comes from the items already loaded: with 20 items and a page
            	// size of 10, ceil(20 / 10.0) = 2, which is the third page.
            	page = (int) Math.ceil(count / (1.0F * ActivityFrequentlyContact.this.count));
                refreshData();
            }
        });
        // setEmptyView makes the list show this view whenever the adapter is empty; the visibility
        // set here only covers the state before the first load finishes.
        TextView textview_listview_empty = (TextView) findViewById(R.id.textview_listview_empty);
        if(mAdapter.getCount() == 0)
        	textview_listview_empty.setVisibility(View.VISIBLE);
        else
        	textview_listview_empty.setVisibility(View.GONE);
        listViewFreqContact.setEmptyView(textview_listview_empty);
        // The first load runs with page 0, which clears and then fills the list.
        refreshData();
    }
    
    /** 切换到添加常用联系人界面 */
    protected void switchAddFreqContactActivity(Parcelable entry) {
        // Passes the current required-field flags so the add screen knows which fields to demand.
        // entry is null for a new contact and is the tapped row's contact when completing an
        // existing one.
        Bundle b = new Bundle();
        b.putBoolean("es_name", es_name);
        b.putBoolean("es_phone", es_phone);
        b.putBoolean("es_age", es_age);
        b.putBoolean("es_sex", es_sex);
        b.putBoolean("es_email", es_email);
        b.putBoolean("es_certificate_type", es_certificate_type);
        b.putBoolean("es_certificate_id", es_certificate_id);
        b.putBoolean("es_emergency_contact", es_emergency_contact);
        b.putBoolean("es_emergency_phone", es_emergency_phone);
        b.putBoolean("es_clothes_size", es_clothes_size);
        b.putParcelable("FreqContact", entry);
        startActivity(ActivityAddFreqContact.class, b, false);
    }
    
    /** 刷新数据 */
    protected void refreshData() {
        // onPostExecute closes this dialog on both success and failure.
        showProgressDialog();
        new GetFreqContactTask().execute();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
       
        case R.id.button_frequently_contact_ok:
            // 选择常用联系人
            chooseFreqContact();
            break;
       
        default:
            break;
        }
    }

    // 选择常用联系人
    private void chooseFreqContact() {
    	// Keys are row positions written by each checkbox listener; a missing key counts as
    	// unchecked.
    	Map<Integer, Boolean> isCheckMap = mAdapter.getIsCheckMap();
        if (chooseFreqContactList == null)
        	chooseFreqContactList = new ArrayList<FreqContact>();
        int count = mAdapter.getCount();
        for (int position = 0; position < count; position++) {
        	int index = position - (count - mAdapter.getCount());
            boolean ischeck = isCheckMap.get(position) == null?false:isCheckMap.get(position);
            if(ischeck)
            {
            	FreqContact freq = mAdapter.getItem(index);
            	chooseFreqContactList.add(freq);
            }
		}
        // Selected contacts go back to the caller under freq_contacts with RESULT_OK. If nothing
        // is checked, the screen stays open and a toast asks for a choice.
        if(chooseFreqContactList.size() > 0)
        {
        	Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("freq_contacts", (ArrayList<? extends Parcelable>) chooseFreqContactList);
			intent.putExtras(bundle);
			setResult(RESULT_OK,intent);
			closeActivity();
        }
        else
        {	
        	Toast.makeText(getApplicationContext(), "请选择参加活动的人", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /** 获取会员信息 */
    private class GetFreqContactTask extends AsyncTask<Object, Integer, Object> {

    	@Override
    	protected Object doInBackground(Object... params) {
    		// Runs off the UI thread. Any exception, including network or JSON parsing failures,
    		// is returned as the result instead of thrown, so onPostExecute can report it.
    		String user_id = GlobalContext.getInstance().getCurrentAccountId();
            String token = GlobalContext.getInstance().getToken();
            Object result;
            try {
                Map<String, String> params1 = new HashMap<String, String>();
                params1.put("user_id", user_id); // 会员id
                params1.put("token", token); // token
                params1.put("activity_id", String.valueOf(activity_id));
                params1.put("count", String.valueOf(count)); // 每一页数据量
                params1.put("page", String.valueOf(page)); // 页码
                String url = URLHelper.REQUEST_ACTIVITY_FREQ_CONTACT;
                String jsonData = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Get, url, params1);
                Gson gson = new Gson();
                result = gson.fromJson(jsonData,
                        Response_Activity_Freq_Contact.class);
            } catch (Exception e) {
                result = e;
            }
            return result;
    	}

        @Override
        protected void onPostExecute(Object result) {
        	// Runs on the UI thread, so the static flags and the shared list are changed only
        	// here.
        	refreshing = false;
        	closeProgressDialog();
        	// A non-null value marks a failed request: its message is shown and the list is left
        	// unchanged.
        	Exception ex = SportGuruException.getExceptionObject(result);
        	if (ex != null) {
        	            Toast.makeText(ActivityFrequentlyContact.this, ex.getMessage(),
        	            		Toast.LENGTH_SHORT).show();
        	} else {
        		Response_Activity_Freq_Contact response = (Response_Activity_Freq_Contact) result;
        		// Flags are updated before the adapter refreshes, so getView checks every row
        		// against the new requirements.
        		es_age = response.isEs_age();
        		es_certificate_id = response.isEs_certificate_id();
        		es_certificate_type = response.isEs_certificate_type();
        		es_clothes_size = response.isEs_clothes_size();
        		es_email = response.isEs_email();
        		es_emergency_contact = response.isEs_emergency_contact();
        		es_emergency_phone = response.isEs_emergency_phone();
        		es_sex = response.isEs_sex();
        		es_name = response.isEs_name();
        		es_phone = response.isEs_phone();
        		// Page 0 empties the shared list through the adapter, which holds the same list,
        		// before the new contacts are added.
        		if (page == 0) {
	        		mAdapter.clear(allFreqContactList);
        		}
        		// A zero total on a later page means there is no more data. On page 0 the cleared
        		// list stays empty and the empty view appears.
        		if(response.getTotal_number()>0){
	                allFreqContactList.addAll(response.getContacts());
	                // refresh also sets every position in isCheckMap back to false.
	                mAdapter.refresh(allFreqContactList);
        		} else if (page != 0) {
        			Toast.makeText(ActivityFrequentlyContact.this,
        					"已经到最后一页", Toast.LENGTH_SHORT).show();
        		}
        	}
        	// Ends the pull-to-refresh animation on both success and failure.
        	listViewFreqContact.onRefreshComplete();
        	super.onPostExecute(result);
        }
    }
}
