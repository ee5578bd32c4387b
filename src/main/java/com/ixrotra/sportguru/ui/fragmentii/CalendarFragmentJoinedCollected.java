/*
 * Lists the activities the current user has collected. refreshData runs the base logic and, if
 * logged in, sets refreshing and starts GetActivityTask; otherwise it just ends the pull-refresh
 * state. The task sends a GET with the account id, token, location, count and page to
 * URLHelper.ACTIVITY_SEARCH_BYJOINER_COLLECTED and parses the reply with Gson. On the UI thread,
 * onPostExecute then shows an error toast, appends the returned activities, or reports that there
 * is no data or no further page.
 */
package com.ixrotra.sportguru.ui.fragmentii;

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

import java.util.HashMap;
import java.util.Map;

public class CalendarFragmentJoinedCollected extends CalendarFragmentBase {

    /**
     * Holds the view from createFragmentView; it shadows nothing in the base class.
     */
    private View view;

    public CalendarFragmentJoinedCollected() {
    }

    public CalendarFragmentJoinedCollected(CalendarFragmentDefinition definition) {
        super(definition);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = createFragmentView(inflater, R.layout.fragment_ii_body_listview);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Activities I collected
     */
    @Override
    public void refreshData(boolean isRefetching) {
        super.refreshData(isRefetching);
        if (GlobalContext.getInstance().isLoggedIn()) {
            refreshing = true;
            new GetActivityTask().execute(isRefetching);
        } else {
            // Ends the pull-to-refresh animation, since no task will run to end it.
            listView.onRefreshComplete();
        }
    }

    private class GetActivityTask extends AsyncTask<Object, Integer, Object> {
        private boolean isRefetching = true;

        @Override
        protected Object doInBackground(Object... params) {

            // params[0] is the Boolean that refreshData passes to execute.
            isRefetching = (Boolean) params[0];

            String user_id = GlobalContext.getInstance().getCurrentAccountId();
            String token = GlobalContext.getInstance().getToken();

            Object result = null;
            try {
                Map<String, String> map = new HashMap<String, String>();
                // The account id is sent as both user_id and member_id, so the search runs against
                // the current user.
                map.put("user_id", user_id);
                map.put("token", token);
                map.put("member_id", user_id);
                // The coordinates, count and page are read from the fragment's fields when the
                // background thread runs, not when the task was created.
                map.put("longitude", String.valueOf(longitude));
                map.put("latitude", String.valueOf(latitude));
                map.put("count", String.valueOf(count));
                map.put("page", String.valueOf(page));

                String jsonData = HttpUtility.getInstance().executeNormalTask(
                        HttpMethod.Get, URLHelper.ACTIVITY_SEARCH_BYJOINER_COLLECTED, map);

                Gson gson = new Gson();
                Response_Activity_Search resp = gson.fromJson(jsonData, Response_Activity_Search.class);
                result = (Response_Activity_Search) resp;
            } catch (Exception e) {
                // Any failure, whether network or JSON parsing, becomes the result so that
                // onPostExecute can detect it.
                result = e;
            }

            return result;
        }
    
        @Override
        protected void onPostExecute(Object result) {
        	
        	// Cleared first so that later resumes can refetch, whatever the outcome.
        	refreshing = false;
            closeProgressDialog();
            layoutNoData.setVisibility(View.GONE);

            if (SportGuruException.getExceptionObject(result) != null) {
                Exception ex = (Exception) result;
                // getActivity is null once the fragment is detached, and the toast is then
                // skipped.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                // A first-page result replaces any rows that are already shown.
                if (page == 0 && listAdapter != null) {
                    listAdapter.clear();
                }

                Response_Activity_Search response = (Response_Activity_Search) result;

                // A total of zero on page 0 shows the no-data layout; on a later page it means the
                // list has ended.
                if (response.getTotal_number() > 0) {
                    listAdapter.addActivityList(response.getActivities());
                    listAdapter.notifyDataSetChanged();
                } else {
                    if (page == 0) {
                        layoutNoData.setVisibility(View.VISIBLE);
                    } else {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "已经到最后一页", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            //***DO NOT forget this***
            listView.onRefreshComplete();

            super.onPostExecute(result);
        }
    }

}
