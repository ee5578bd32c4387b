package com.ixrotra.sportguru.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.SGClub;
import com.ixrotra.sportguru.bean.response.Response_Club_Search;
import com.ixrotra.sportguru.support.async.AsyncTaskExecutor;
import com.ixrotra.sportguru.support.error.SportGuruException;
import com.ixrotra.sportguru.ui.GenericActivity;
import com.ixrotra.sportguru.ui.Variables;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through clubs near the last GPS fix, loading the next page when the list is pulled from
 * the end.
 */
public class NearbyClubList extends GenericActivity {
    private PullToRefreshListView listView;
    private NearbyClubListAdapter listAdapter;
    private RelativeLayout layoutNoData;

    /**
     * Page size sent with each request. page is a zero-based page index.
     */
    private int count = 10;
    private int page = 0;
    private boolean refreshing = false;

    @Override
    protected void onCreate(Bundle savedInstances) {
        super.onCreate(savedInstances);
        setContentView(R.layout.activity_nearby_club_list);
    }

    @Override
    protected void initialLayout() {
        titleText.setText("附近俱乐部");
        titleText.setVisibility(View.VISIBLE);
        leftBtn.setBackgroundResource(R.drawable.backward);
        leftBtn.setVisibility(View.VISIBLE);

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                closeActivity();
            }
        });

        rightBtnText.setText("查找");
        rightBtnText.setVisibility(View.VISIBLE);
        layoutRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        listView = (PullToRefreshListView) findViewById(R.id.listView);
        layoutNoData = (RelativeLayout) findViewById(R.id.layout_no_data);
        listView.getRefreshableView().setDividerHeight(1);

        List<SGClub> clubList = new ArrayList<SGClub>();
        listAdapter = new NearbyClubListAdapter(this, R.layout.activity_nearby_club_list_item, clubList);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setShowIndicator(false);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Start loading more...
                int count = listAdapter.getCount();
                // The next page is derived from the items already shown. For example, 20 items
                // give ceil(20/10) = 2, so the third page is requested; 25 items give 3.
                page = (int)Math.ceil(count/(1.0f*NearbyClubList.this.count));
                refreshData();
            }
        });

        refreshData();
    }

    private void refreshData() {
        String user_id = GlobalContext.getInstance().getCurrentAccountId();
        String token = GlobalContext.getInstance().getToken();
        Integer.parseInt(user_id);

        // Coordinates are in microdegrees (E6). Both stay 0 when there is no GPS fix.
        int longitude = 0;
        int latitude = 0;
        if (Variables.getGpsLocatedPoint() != null) {
            longitude = Variables.getGpsLocatedPoint().getLongitudeE6();
            latitude = Variables.getGpsLocatedPoint().getLatitudeE6();
        }

        showProgressDialog();
        AsyncTaskExecutor.executeClubQueryByCreatorTask(user_id, token, -1, -1, null,
                "", -1, longitude, latitude, "1", page, count,
                new AsyncTaskExecutor.OnAsyncTaskExecutedListener(){
                    @Override public void onPreExecute() { }
                    @Override public void onCancelled() { }
                    @Override public void onProgressUpdate(int progress) { }
                    @Override
                    public void onPostExecute(Object object) {
                        closeProgressDialog();
                        // Hidden up front and shown again only when the first page fails or
                        // returns nothing, so a later page never clears existing rows.
                        layoutNoData.setVisibility(View.GONE);
                        if(SportGuruException.getExceptionObject(object) != null) {
                            // A failure on the first page shows the empty layout. Failures on
                            // later pages keep the list and show the error as a toast.
                            if (page == 0)
                                layoutNoData.setVisibility(View.VISIBLE);
                            else {
                                Exception e = (Exception)object;
                                Toast.makeText(NearbyClubList.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Response_Club_Search responseClubSearch = (Response_Club_Search)object;
                            int totalNumber = responseClubSearch.getTotal_number();
                            if (totalNumber > 0) {
                                listAdapter.addItems(responseClubSearch.getClubs());
                                listAdapter.notifyDataSetChanged();
                            } else {
                                // A total of 0 on a later page means every club has already been
                                // loaded.
                                if (page == 0)
                                    layoutNoData.setVisibility(View.VISIBLE);
                                else
                                    Toast.makeText(NearbyClubList.this, "已经到最后一页", Toast.LENGTH_SHORT).show();
                            }
                        }

                        // Call onRefreshComplete when the list has been refreshed.
                        listView.onRefreshComplete();
                    }
                });
    }

    /**
     * The item is looked up through the parent's adapter rather than listAdapter. Any header view
     * the pull-to-refresh list adds would shift positions, and the parent's adapter accounts for
     * that.
     */
    protected AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SGClub club = (SGClub)parent.getAdapter().getItem(position);

            Bundle bundle = new Bundle();
            bundle.putString("club_id",club.getUid());

            startActivity(ClubHomepage.class,bundle,false);
        }
    };

}
