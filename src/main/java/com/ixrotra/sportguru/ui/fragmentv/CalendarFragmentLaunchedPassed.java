/*
 * Lists the activities the logged-in account organizes that the ACTIVITY_SEARCH_BYCREATOR_PASSED
 * endpoint returns, loaded page by page into a pull-to-refresh list. refreshData marks the
 * fragment as refreshing, shows the progress dialog and launches GetActivityTask. That task sends
 * the GET query and parses the JSON into a Response_Activity_Search in the background. Its
 * onPostExecute resets the refreshing state on the UI thread and updates the adapter, the no-data
 * layout or a toast. Paging and location values come from inherited fields read when the query is
 * assembled.
 */
package com.ixrotra.sportguru.ui.fragmentv;

import com.ixrotra.sportguru.dao.URLHelper;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.CalendarFragmentDefinition;
import com.ixrotra.sportguru.bean.response.Response_Activity_Search;
import com.ixrotra.sportguru.support.error.SportGuruException;
import com.ixrotra.sportguru.support.http.HttpMethod;
import com.ixrotra.sportguru.support.http.HttpUtility;
import com.ixrotra.sportguru.ui.fragmentii.CalendarFragmentBase;

import java.util.HashMap;
import java.util.Map;

public class CalendarFragmentLaunchedPassed extends CalendarFragmentBase {

    private View view;
    /**
     * Android re-creates fragments through this public no-argument constructor, so a restored
     * instance gets no definition from here.
     */
    public CalendarFragmentLaunchedPassed() { }
    public CalendarFragmentLaunchedPassed(CalendarFragmentDefinition definition) {
        super(definition);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        this.view = createFragmentView(inflater, R.layout.fragment_v_body_listview);
        return this.view;
    }

    @Override
    public void refreshData(boolean isRefetching) {
        super.refreshData(isRefetching);

        // With no logged-in account the call does nothing beyond the base refreshData.
        if (GlobalContext.getInstance().isLoggedIn()) {

            this.refreshing = true;
            showProgressDialog();

            // The task takes isRefetching as its single parameter and must be started from the UI
            // thread.
            new GetActivityTask().execute(isRefetching);
        }
    }

    private class GetActivityTask extends AsyncTask<Object, Integer, Object> {

        private boolean isRefetching = true;

        @Override
        protected Object doInBackground(Object... params) {

            // The Boolean cast happens before the try block, so a wrong parameter type is not
            // turned into a returned error.
            isRefetching = (Boolean) params[0];
            String user_id = GlobalContext.getInstance().getCurrentAccountId();
            String token = GlobalContext.getInstance().getToken();

            try {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", user_id);
                map.put("token", token);
                // Sending the account id as organizer_id limits the results to activities this
                // account organizes.
                map.put("organizer_id", user_id);
                map.put("longitude", String.valueOf(longitude));
                map.put("latitude", String.valueOf(latitude));
                map.put("count", String.valueOf(count));
                // page and count are inherited ints sent as text, e.g. page 2 becomes "2".
                map.put("page", String.valueOf(page));

                String jsonData = HttpUtility.getInstance().executeNormalTask(HttpMethod.Get,
                        URLHelper.ACTIVITY_SEARCH_BYCREATOR_PASSED, map);

                Gson gson = new Gson();
                Response_Activity_Search response = gson.fromJson(
                        jsonData,
                        Response_Activity_Search.class);
                return response;

            } catch (Exception e) {
                // Returning the exception instead of throwing lets onPostExecute report it on the
                // UI thread. The result is therefore either an Exception or a parsed response.
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            // Cleanup runs before either branch, so the refreshing flag and dialog are released
            // whether or not the call succeeded.
            refreshing = false;
            closeProgressDialog();
            layoutNoData.setVisibility(View.GONE);

            // check error
            if (SportGuruException.getExceptionObject(result) != null) {

                // Used when SportGuruException.getExceptionObject reports an error; the message is
                // toasted and existing rows stay.
                Exception error = (Exception) result;
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();

            } else {

                // Only page 0 clears the adapter; any later page adds to the rows already loaded.
                if (page == 0 && listAdapter != null) {
                    listAdapter.clear();
                }

                Response_Activity_Search response = (Response_Activity_Search) result;

                // A positive total appends rows. Zero on page 0 shows the no-data layout. Zero on
                // a later page shows a fixed toast and leaves earlier pages visible.
                if (response.getTotal_number() > 0) {
                    listAdapter.addActivityList(response.getActivities());
                    listAdapter.notifyDataSetChanged();
                } else if (page == 0) {
                    layoutNoData.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(getActivity(), "已经到最后一页", Toast.LENGTH_SHORT).show();
                }
            }

            // Called on both error and success so the pull-to-refresh header always finishes.
            listView.onRefreshComplete();
            super.onPostExecute(result);
        }
    }
}
