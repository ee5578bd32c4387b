/*
 * Shows the activities of accounts the user follows as a paged, pull-to-refresh list.
 * HomeFragmentBase calls refreshData on resume, when the page becomes visible, and on pulls;
 * refreshData marks a fetch as running and starts GetActivityTask. The task sends the user id,
 * token, GPS position and the base class's paging, sort and price settings to the attention search
 * endpoint, then parses the JSON reply. Back on the main thread it either appends the activities
 * or shows the empty-state layout or a toast.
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
import com.ixrotra.sportguru.bean.response.Response_Activity_Search_Attention;
import com.ixrotra.sportguru.support.error.SportGuruException;
import com.ixrotra.sportguru.support.http.HttpMethod;
import com.ixrotra.sportguru.support.http.HttpUtility;
import com.ixrotra.sportguru.ui.Variables;

import java.util.HashMap;
import java.util.Map;

public class HomeFragmentAttention extends HomeFragmentBase {

    private static final String TAG = "HomeFragmentAttention";

    public HomeFragmentAttention() {
        super();
    }

    public HomeFragmentAttention(HomeFragmentDefinition fragmentDefinition) {
        super(fragmentDefinition);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = createFragmentView(inflater, R.layout.fragment_i_body_listview);
        return view;
    }

    @Override
    public void refreshData(boolean isRefetching) {
        Log.d(TAG, "---refreshData---");
        super.refreshData(isRefetching);
        // Set before the task starts so that HomeFragmentBase.onResume does not begin a second
        // fetch while this one runs; onPostExecute and onDestroyView reset it.
        refreshing = true;
        new GetActivityTask().execute(isRefetching);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "---onPause()--");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "---onStop()--");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "---onDestroyView()--");
        // Lets the next onResume start a fetch even if a task was still running when the view went
        // away.
        refreshing = false;
    }

    /**
     * Returns either the parsed response or the exception that stopped the request, so
     * onPostExecute can tell the two apart.
     */
    private class GetActivityTask extends AsyncTask<Object, Integer, Object> {
        private boolean isRefetching = true;

        @Override
        protected Object doInBackground(Object... params) {
            // The only argument is the isRefetching flag passed in by refreshData.
            isRefetching = (Boolean) params[0];
            String user_id = GlobalContext.getInstance().getCurrentAccountId();
            String token = GlobalContext.getInstance().getToken();
            int longitude = 0;
            int latitude = 0;
            // Coordinates are sent as millionths of a degree in ints, so 39.9 degrees becomes
            // 39900000; without a GPS fix both stay 0.
            if (Variables.getGpsLocatedPoint() != null) {
                //经度，转换为int类型
                longitude = Variables.getGpsLocatedPoint().getLongitudeE6();
                //纬度
                latitude = Variables.getGpsLocatedPoint().getLatitudeE6();
            }

            Object result;
            try {
                //参数封装到HashMap中
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("user_id", user_id);
                parameters.put("token", token);//当前用户的token令牌
                // start is the time of the last refetch, so every page of one listing is requested
                // against the same moment; page counts from 0, with count items per page.
                parameters.put("start_time", String.valueOf(start));
                parameters.put("longitude", String.valueOf(longitude));
                parameters.put("latitude", String.valueOf(latitude));
                parameters.put("sort_rule", String.valueOf(sort_rule));
                parameters.put("filter_price", String.valueOf(filter_price));
                parameters.put("count", String.valueOf(count));
                parameters.put("page", String.valueOf(page));

                String jsonData = HttpUtility.getInstance().executeNormalTask(HttpMethod.Get, URLHelper.ACTIVITY_SEARCH_ATTENTION, parameters);
                Gson gson = new Gson();
                result = gson.fromJson(jsonData, Response_Activity_Search_Attention.class);
            } catch (Exception e) {
                // Network, HTTP and JSON errors all end up here as the result instead of being
                // thrown.
                result = e;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Clearing the flag and the progress bar comes first because both outcomes need it.
            refreshing = false;
            closeProgressDialog();
            // The empty-state layout is hidden first and shown again only when page 0 fails or
            // comes back empty.
            layout_attention_no_data.setVisibility(View.GONE);
            if (SportGuruException.getExceptionObject(result) != null) {
                // A failed first page shows the empty-state layout; a failed later page shows the
                // error message as a toast, but only while the fragment is still attached.
                if (page == 0) {
                    layout_attention_no_data.setVisibility(View.VISIBLE);
                } else if (getActivity() != null) {
                    Exception e = (Exception) result;
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Response_Activity_Search_Attention aas = (Response_Activity_Search_Attention) result;
                //第一页加载的数据,需要清空
                if (page == 0 && listAdapter != null) {
                    listAdapter.clear();
                }
                // A positive total means this page has rows to append. A zero total on page 0
                // means there is nothing to show; on a later page it means the end of the list has
                // been reached.
                if (aas.getTotal_number() > 0) {
                    listAdapter.setAttention(true);
                    listAdapter.addActivityList(aas.getActivities());
                    listAdapter.notifyDataSetChanged();
                } else {
                    if (page == 0) {
                        layout_attention_no_data.setVisibility(View.VISIBLE);
                    } else if (getActivity() != null) {
                        Toast.makeText(getActivity(), "已经到最后一页", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            //关闭刷新动画
            listView.onRefreshComplete();
            super.onPostExecute(result);
        }
    }

}
