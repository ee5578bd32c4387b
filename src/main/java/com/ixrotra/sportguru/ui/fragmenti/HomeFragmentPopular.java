/*
 * Drives one home tab's list through a background task started on each refresh, using the list,
 * paging and dialog state inherited from HomeFragmentBase. refreshData raises the inherited
 * refreshing flag and launches GetActivityTask. doInBackground returns either a
 * Response_Activity_Search or an Exception. onPostExecute, on the UI thread, clears the flag and
 * closes the dialog, then chooses between filling the adapter, showing the no-data layout or
 * showing a toast, based on the error and on whether the page index is 0.
 */
package com.ixrotra.sportguru.ui.fragmenti;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.HomeFragmentDefinition;
import com.ixrotra.sportguru.bean.response.Response_Activity_Search;
import com.ixrotra.sportguru.support.error.SportGuruException;

public class HomeFragmentPopular extends HomeFragmentBase {

    private View view;

    public HomeFragmentPopular() {
    }

    public HomeFragmentPopular(HomeFragmentDefinition fragmentDefinition) {
        super(fragmentDefinition);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = createFragmentView(inflater, R.layout.fragment_i_body_listview);
        return view;
    }

    @Override
    public void refreshData(boolean showProgressDialog) {
        super.refreshData(showProgressDialog);
        // Raised before execute and lowered only in onPostExecute, so it covers the task's whole
        // lifetime.
        refreshing = true;
        // The dialog flag is passed through as params[0] of doInBackground.
        new GetActivityTask().execute(showProgressDialog);
    }

    private class GetActivityTask extends AsyncTask<Object, Integer, Object> {

        private boolean isRefetching = true;

        @Override
        protected Object doInBackground(Object... params) {
            isRefetching = (boolean) params[0];

            try {
                //TODO 获取数据 for background
                Object o = new Exception("暂未实现");

                return o;
            } catch (Exception e) {
                return e;
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            refreshing = false;
            closeProgressDialog();
            // Hidden up front; it reappears only when page 0 has no rows to show.
            layoutNoData.setVisibility(View.GONE);

            Exception exception = SportGuruException.getExceptionObject(o);
            if (exception != null) {
                if (page == 0) { //如果是进入界面的下拉刷新
                    layoutNoData.setVisibility(View.VISIBLE);
                } else if (getActivity() != null) {
                    Toast.makeText(getActivity(), ((Exception) o).getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Response_Activity_Search response = (Response_Activity_Search) o;

                if (page == 0) { //如果是进入界面的下拉刷新，首先清除所有的列表数据
                    if (listAdapter != null) {
                        listAdapter.clear();
                    }
                }
                // A positive total appends the batch. On page 0 the adapter was cleared just
                // above, so only this batch is listed; later pages extend the existing rows.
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
            // Ends the pull-to-refresh indicator after either branch.
            listView.onRefreshComplete();

            super.onPostExecute(o);
        }

    }

}
