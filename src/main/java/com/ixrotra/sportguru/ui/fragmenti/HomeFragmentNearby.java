/*
 * Fetches nearby activities from the server and shows them in the shared list layout. refreshData
 * raises the inherited refreshing flag and starts GetActivityTask. doInBackground builds query
 * parameters from the login state, the last GPS point and the inherited paging and filter fields.
 * It sends them as a GET through HttpUtility, parses the JSON with Gson, and returns the parsed
 * response or the caught Exception. On the UI thread, onPostExecute fills the adapter, shows the
 * no-data layout or shows a toast, depending on whether an error came back and whether the
 * inherited page is 0.
 */
package com.ixrotra.sportguru.ui.fragmenti;

import com.ixrotra.sportguru.dao.URLHelper;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.HomeFragmentDefinition;
import com.ixrotra.sportguru.bean.response.Response_Activity_Search_Nearby;
import com.ixrotra.sportguru.support.error.SportGuruException;
import com.ixrotra.sportguru.support.http.HttpMethod;
import com.ixrotra.sportguru.support.http.HttpUtility;
import com.ixrotra.sportguru.ui.Variables;

import java.util.HashMap;
import java.util.Map;

public class HomeFragmentNearby extends HomeFragmentBase {

    private static final String TAG = "HomeFragmentNearby";

    public HomeFragmentNearby() {
    }

    public HomeFragmentNearby(HomeFragmentDefinition fragmentDefinition) {
        super(fragmentDefinition);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = createFragmentView(inflater, R.layout.fragment_i_body_listview);
        return view;
    }

    @Override
    public void refreshData(boolean showProgressDialog) {
        Log.d(TAG, "---refreshData---");
        super.refreshData(showProgressDialog);
        refreshing = true;
        new GetActivityTask().execute(showProgressDialog);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets the inherited flag when the view is torn down; the running task is not cancelled
        // here.
        refreshing = false;
    }

    private class GetActivityTask extends AsyncTask<Object, Integer, Object>
    {
        private boolean isRefetching = true;

        @Override
        protected Object doInBackground(Object... params) {
            isRefetching = (boolean) params[0];

            // -1 is sent as user_id when nobody is logged in; otherwise the current account id is
            // used.
            String user_id = "-1";
            if (GlobalContext.getInstance().isLoggedIn()) {
                user_id = GlobalContext.getInstance().getCurrentAccountId();
            }
            // Both coordinates stay 0 when no GPS point is known, so the server always receives a
            // longitude and a latitude parameter.
            int longitude = 0;
            int latitude = 0;
            if (Variables.getGpsLocatedPoint() != null) {
                longitude = Variables.getGpsLocatedPoint().getLongitudeE6();
                latitude = Variables.getGpsLocatedPoint().getLatitudeE6();
            }
            try {
                // Every value is sent as a string. start, sort_rule, filter_price, count and page
                // are inherited fields, so a caller changes the query by setting them before
                // calling refreshData.
                Map<String, String> params_map = new HashMap<String, String>();
                params_map.put("user_id", user_id);
                params_map.put("start_time", String.valueOf(start));
                params_map.put("longitude", String.valueOf(longitude));
                params_map.put("latitude", String.valueOf(latitude));
                params_map.put("sort_rule", String.valueOf(sort_rule));
                params_map.put("filter_price", String.valueOf(filter_price));
                params_map.put("count", String.valueOf(count));
                params_map.put("page", String.valueOf(page));

                // A failure in the request or in parsing lands in the catch below and is returned
                // as the result, so onPostExecute receives either a response object or an
                // Exception.
                String jsonData = HttpUtility.getInstance().executeNormalTask(HttpMethod.Get, URLHelper.ACTIVITY_SEARCH_NEARBY, params_map);
                Gson gson = new Gson();
                Response_Activity_Search_Nearby nearList = gson.fromJson(jsonData, Response_Activity_Search_Nearby.class);

                return nearList;
            } catch (Exception e) {
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            refreshing = false;
            closeProgressDialog();
            // Hidden first; only the page 0 branches below show it again.
            layoutNoData.setVisibility(View.GONE);

            Exception exception = SportGuruException.getExceptionObject(o);
            if (exception != null) {
                if (page == 0) { //如果是进入界面的下拉刷新
                    layoutNoData.setVisibility(View.VISIBLE);
                } else if (getActivity() != null) {
                    Toast.makeText(getActivity(), ((Exception) o).getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Response_Activity_Search_Nearby response = (Response_Activity_Search_Nearby) o;

                if (page == 0) { //如果是进入界面的下拉刷新，首先清除所有的列表数据
                    if (listAdapter != null) {
                        listAdapter.clear();
                    }
                }
                // Example: on page 0 with total_number 5, the adapter has just been cleared and is
                // refilled with the returned activities. With total_number 0 on page 2, the list
                // is kept and a toast says the last page has been reached.
                if (response.getTotal_number() > 0) {
                    listAdapter.addActivityList(response.getActivities());
                    listAdapter.notifyDataSetChanged();
                } else {
                    if (page == 0) { //如果是进入界面的下拉刷新
                        layoutNoData.setVisibility(View.VISIBLE);
                    } else if (getActivity() != null) {
                        Toast.makeText(getActivity(), "已经到最后一页", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            // Ends the pull-to-refresh indicator on both the error and the success path.
            listView.onRefreshComplete();
            super.onPostExecute(o);
        }

    }

}
