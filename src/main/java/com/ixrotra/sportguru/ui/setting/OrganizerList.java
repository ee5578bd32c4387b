/*
 * Shows the current account's followed organizers in a list with a sidebar bound to it.
 * initialLayout sets up the title bar and back button, attaches an empty adapter and a click
 * handler, then starts an asynchronous followee query. When the query returns, that same adapter
 * is cleared and refilled in the result callback. Tapping a row whose type is 0 opens UserHomepage
 * for that organizer; rows of other types do nothing when tapped.
 */
package com.ixrotra.sportguru.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.OrganizerBean;
import com.ixrotra.sportguru.bean.response.Response_Friendships_Organizer_Followees;
import com.ixrotra.sportguru.support.async.AsyncTaskExecutor;
import com.ixrotra.sportguru.support.error.SportGuruException;
import com.ixrotra.sportguru.support.widget.OrganizerListSidebar;
import com.ixrotra.sportguru.ui.GenericActivity;

import java.util.ArrayList;
import java.util.List;

public class OrganizerList extends GenericActivity {
    
    private TextView textViewNoData;
    private ListView listViewOrganizer;
    private OrganizerListSidebar sidebar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organizer_list);
    }

    @Override
    protected void initialLayout() {
        titleText.setText("我的关注");
        titleText.setVisibility(View.VISIBLE);
        leftBtn.setBackgroundResource(R.drawable.backward);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        
        textViewNoData = (TextView) findViewById(R.id.text_no_data);
        listViewOrganizer = (ListView) findViewById(R.id.list_organizer);
        
        sidebar = (OrganizerListSidebar) findViewById(R.id.sidebar);
        sidebar.setListView(listViewOrganizer);
        
        // set adapter
        List<OrganizerBean> followingList = new ArrayList<OrganizerBean>();
        // The adapter starts with an empty list so the ListView already has one before the query
        // returns. The callback later gets it back through listViewOrganizer.getAdapter() and
        // casts it to OrganizerListAdapter, so setting a different adapter type here would break
        // that cast.
        OrganizerListAdapter followingAdapter = new OrganizerListAdapter(this, R.layout.row_contact, followingList);
        listViewOrganizer.setAdapter(followingAdapter);
        
        // set onclick listener
        listViewOrganizer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrganizerBean organizer = (OrganizerBean) parent.getAdapter().getItem(position);
                // if the organizer is user: go to user's main page
                if(organizer.getType() == 0) {
                    // The numeric id is passed as a String extra under "uid"; for example, id 42
                    // becomes "42".
                    String user_id = String.valueOf(organizer.getId());
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", user_id);
                    startActivity(UserHomepage.class, bundle, false);
                }
            }
        });
        
        // The request is started last so that the adapter and click listener are already attached
        // when the result callback runs.
        requestFollowingOrganizer();
    }
    
    /******************************  Request ******************************/
    private void requestFollowingOrganizer() {
        // get user_id and token
        final String user_id = GlobalContext.getInstance().getCurrentAccountId();
        final String token = GlobalContext.getInstance().getToken();
        
        // The current account id is passed both before and after the token, followed by
        // Integer.MAX_VALUE and 0. Of the callbacks, only onPostExecute does any work.
        AsyncTaskExecutor.executeOrganizerFolloweeQueryTask(
            user_id,
            token,
            user_id,
            Integer.MAX_VALUE,
            0,
            new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {
                @Override
                public void onPreExecute() {}

                @Override
                public void onProgressUpdate(int progress) {}

                @Override
                public void onPostExecute(Object result) {
                    // A non-null exception object means result itself is the Exception, so it is
                    // cast directly and its message is shown in a short toast. The list then keeps
                    // whatever rows it showed before.
                    if(SportGuruException.getExceptionObject(result) != null) {
                        Exception ex = (Exception) result;
                        Toast.makeText(OrganizerList.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    
                    // save following list
                    final Response_Friendships_Organizer_Followees response = (Response_Friendships_Organizer_Followees) result;
                    // The adapter is read back from the ListView, not from a field. clear() drops
                    // the old rows before the new organizers are handed in, and
                    // notifyDataSetChanged makes the list redraw.
                    OrganizerListAdapter followingAdapter = (OrganizerListAdapter) listViewOrganizer.getAdapter();
                    followingAdapter.clear();
                    followingAdapter.setAdapter(response.getOrganizers());
                    followingAdapter.notifyDataSetChanged();
                }

                @Override
                public void onCancelled() {}
            
            }
        );
    }
}
