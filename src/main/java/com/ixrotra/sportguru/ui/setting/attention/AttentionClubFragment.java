/*
 * Shows the clubs the current account follows in a pull-to-refresh list and opens a club's
 * homepage when a row is tapped. onCreateView builds the view and calls initListView, which
 * attaches one adapter and the pull listeners. Each pull sets the inherited page counter and calls
 * refreshData, which starts an async query. The query's callback either replaces the list (page 0)
 * or appends to it (later pages), and then ends the refresh.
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
import com.ixrotra.sportguru.bean.SGClub;
import com.ixrotra.sportguru.bean.response.Response_Friendships_Following_Club;
import com.ixrotra.sportguru.support.async.AsyncTaskExecutor;
import com.ixrotra.sportguru.support.error.SportGuruException;
import com.ixrotra.sportguru.ui.Variables;
import com.ixrotra.sportguru.ui.setting.ClubHomepage;
import com.ixrotra.sportguru.ui.setting.nearby.NearbyFragmentBase;
import com.ixrotra.sportguru.ui.setting.nearby.SGClubAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the clubs followed by the current user.
 */
public class AttentionClubFragment extends NearbyFragmentBase implements AdapterView.OnItemClickListener {

	private static final String TAG = "AttentionClubFragment";

	private AttentionFragmentDefinition definition;
	/**
	 * Created once in initListView and reused if the view is rebuilt, so rows already loaded
	 * survive; refreshData's callback clears it or adds to it.
	 */
	private SGClubAdapter adapter = null;

	public AttentionClubFragment() {
	}

	public AttentionClubFragment(AttentionFragmentDefinition definition) {
		this.definition = definition;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		view = createFragmentView(inflater, R.layout.fragment_nearby_club);
		text_nearby_fragment_empty.setText(getResources().getString(R.string.text_attention_fragment_empty_club));
		
		initListView();
		return view;
	}

    private void initListView() {
    	// This empty list only seeds the adapter the first time it is built; it is ignored once an
    	// adapter exists.
    	List<SGClub> sgClubList = new ArrayList<SGClub>();
    	if (adapter == null) {
    		adapter = new SGClubAdapter(getActivity(), sgClubList);
    	}
		pull_nearby_club.setAdapter(adapter);
		pull_nearby_club.setOnItemClickListener(this);
		pull_nearby_club
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down restarts from the first page, and the callback then clears the
						// adapter before adding results.
						page = 0;
						refreshData(true);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						int totalCount = adapter.getCount();
						// Pull-up works out the next page from how many rows are loaded, rounding
						// up: with count 10, 20 rows gives page 2 and 25 rows gives page 3.
						page = (int) (Math.ceil(totalCount / (1.0F * count)));
						refreshData(false);
					}
				});
    }
    
    @Override
	public void refreshData(boolean isRefetching) {
		super.refreshData(isRefetching);
		refreshing = true;
		showProgressDialog();
		
		String user_id = GlobalContext.getInstance().getCurrentAccountId();
		String token = GlobalContext.getInstance().getToken();
		// With no located point both coordinates are sent as "0"; otherwise the E6 integer values
		// are sent as strings.
		int longitude = 0, latitude = 0;
		if (Variables.getGpsLocatedPoint() != null) {
			longitude = Variables.getGpsLocatedPoint().getLongitudeE6();
			latitude = Variables.getGpsLocatedPoint().getLatitudeE6();
		}
		AsyncTaskExecutor.executeFollowingClubQueryTask(user_id, token, String.valueOf(longitude), 
				String.valueOf(latitude), count, page,
				new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {

					@Override
					public void onPostExecute(Object result) {
						refreshing = false;
						closeProgressDialog();
						// The no-data layout is hidden first, then shown again only for an empty
						// or failed first page.
						layout_nearby_club_nodata.setVisibility(View.GONE);
						if (SportGuruException.getExceptionObject(result) != null) {
							// A failed first page shows the empty layout; a failed later page
							// keeps the rows already shown and toasts the error message.
							if (page == 0) {
								layout_nearby_club_nodata
										.setVisibility(View.VISIBLE);
							} else {
								Exception error = (Exception) result;
								Toast.makeText(getActivity(),
										error.getMessage(),
										Toast.LENGTH_SHORT).show();
							}
						} else {
							// Clearing only on page 0 is what makes pull-down replace the list
							// while pull-up appends to it.
							if (page == 0 && adapter != null) {
								adapter.clear();
							}
							Response_Friendships_Following_Club response = (Response_Friendships_Following_Club) result;
							if (response.getTotal_number() > 0) {
								adapter.addItem(response
										.getClubs());
							} else {
								if (page == 0) {
									layout_nearby_club_nodata
											.setVisibility(View.VISIBLE);
								} else {
									// An empty later page means paging has run past the end, so
									// the user is told there are no more pages.
									Toast.makeText(getActivity(), "已经到最后一页",
											Toast.LENGTH_SHORT).show();
								}
							}
						}

						// Runs on every outcome, so the pull indicator always stops.
						pull_nearby_club.onRefreshComplete();
					}

					@Override
					public void onPreExecute() {

					}

					@Override
					public void onCancelled() {

					}

					@Override
					public void onProgressUpdate(int step) {

					}

				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The club comes from the clicked adapter's own item, and its uid is passed to the
		// homepage under "club_id".
		SGClub sgClub = (SGClub) parent.getAdapter().getItem(position);
		Bundle bundle = new Bundle();
		bundle.putString("club_id", sgClub.getUid());
		startActivity(ClubHomepage.class, bundle, false);
	}
}
