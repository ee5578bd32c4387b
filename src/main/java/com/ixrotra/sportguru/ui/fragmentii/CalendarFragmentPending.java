/*
 * Lists activities from the general activity search URL in the list provided by
 * CalendarFragmentBase. refreshData runs the base refresh and, when logged in, sets refreshing and
 * starts a GetActivityTask. The task sends a GET with an empty parameter map, parses the JSON with
 * Gson, and returns either the response or the caught exception. onPostExecute clears refreshing
 * and closes the progress dialog. It then toasts an error, fills the adapter, or toasts that
 * nothing matched on page 0 or that a later page is past the end.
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

public class CalendarFragmentPending extends CalendarFragmentBase {
    public CalendarFragmentPending() { }
    public CalendarFragmentPending(CalendarFragmentDefinition definition) {
        super(definition);
    }

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = createFragmentView(inflater, R.layout.fragment_ii_body_listview);
        return view;
    }

    @Override
    public void refreshData(boolean isRefetching) {
        // The base refresh runs even when the login check below fails.
        super.refreshData(isRefetching);
        if( GlobalContext.getInstance().isLoggedIn()) {
            // refreshing stays true until this task's onPostExecute resets it; with no login, no
            // task starts.
            refreshing = true;
            new GetActivityTask().execute(isRefetching);
        }
    }

    private class GetActivityTask extends AsyncTask<Object, Integer, Object> {
        /**
         * Replaced in doInBackground by the Boolean passed to execute.
         */
        private boolean isRefetching = true;

        @Override
        protected Object doInBackground(Object... params) {
            // refreshData always passes a Boolean, so this cast holds for tasks it starts.
            isRefetching = (Boolean) params[0];
            Object result;
            try {
                // The map is left empty, so the search URL is called with no account, location or
                // paging values.
                Map<String, String> map = new HashMap<String,String>();
                String resultJsonString = HttpUtility.getInstance().executeNormalTask(HttpMethod.Get,URLHelper.ACTIVITY_SEARCH,map);
                Gson gson = new Gson();
                Response_Activity_Search responseActivitySearch = gson.fromJson(resultJsonString,Response_Activity_Search.class);
                result = responseActivitySearch;
            } catch (Exception e) {
                // Failures are returned rather than thrown, and onPostExecute branches on whether
                // an exception came back.
                result = e;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            refreshing = false;
            closeProgressDialog();
            if (SportGuruException.getExceptionObject(result) != null) {
                final Exception resultException = (Exception) result;
                // The error toast is skipped when the fragment has no activity, for example after
                // it was detached while the request ran.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), resultException.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                // Page 0 replaces the rows already in the adapter; any other page appends to them.
                if(page == 0 && listAdapter!=null) {
                    listAdapter.clear();
                }
                final Response_Activity_Search resultResponse = (Response_Activity_Search) result;
                // Zero results are reported only by toast: on page 0 that nothing matched, on
                // later pages that the end was reached.
                if(resultResponse.getTotal_number() > 0) {
                    listAdapter.addActivityList(resultResponse.getActivities());
                    listAdapter.notifyDataSetChanged();
                } else {
                    if(page == 0) {
                        Toast.makeText(getActivity(),"没有符合条件的活动",Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(),"已经到最后一页",Toast.LENGTH_SHORT).show();
                    }
                }
            }
            // The list's refresh indicator is ended on every path.
            listView.onRefreshComplete();
            super.onPostExecute(result);
        }
    }
}
