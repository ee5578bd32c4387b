/*
 * A base fragment for the calendar tabs, which show activities in a pull-to-refresh list.
 * Subclasses call createFragmentView from onCreateView and override refreshData to fetch one page,
 * calling super first. The base refreshData copies the GPS point into the longitude and latitude
 * fields, toggles the login prompt, and shows the progress dialog for full refetches. The page,
 * count and refreshing fields are shared with the subclasses' background tasks. Pulling down,
 * becoming visible or resuming resets page to 0 and clears the adapter. Pulling up computes the
 * next page from the number of rows already loaded.
 */
package com.ixrotra.sportguru.ui.fragmentii;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.CalendarFragmentDefinition;
import com.ixrotra.sportguru.bean.SGActivity;
import com.ixrotra.sportguru.ui.MyProgressBar;
import com.ixrotra.sportguru.ui.Variables;
import com.ixrotra.sportguru.ui.event.ActivityHomepage;
import com.ixrotra.sportguru.ui.fragmenti.ActivityListAdapter;
import com.ixrotra.sportguru.ui.setting.Login;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CalendarFragmentBase extends Fragment {

    protected RelativeLayout layoutNoData;
    protected RelativeLayout layoutLogin;
    protected PullToRefreshListView listView;
    protected ActivityListAdapter listAdapter;

    protected CalendarFragmentDefinition fragmentDefinition;
    protected MyProgressBar myProgressBar = null;

    /**
     * Microdegree coordinates taken from Variables' GPS point; they stay 0 until a point exists.
     */
    protected int longitude;
    protected int latitude;
    protected long start = 0;
    /**
     * The page size, sent as the "count" request parameter and used to compute the next page.
     */
    protected int count = 10;    //default value
    protected int page = 0;
    /**
     * Set by subclasses while a fetch runs and cleared in their onPostExecute and in
     * onDestroyView. onResume skips reloading while it is true.
     */
    protected boolean refreshing = false;

    public CalendarFragmentBase() {
    }

    /**
     * The definition is only stored here; nothing in this class reads it.
     */
    public CalendarFragmentBase(CalendarFragmentDefinition definition) {
        this.fragmentDefinition = definition;
    }

    protected View createFragmentView(LayoutInflater inflater, int resoure_id) {
        View view = inflater.inflate(resoure_id, null);

        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        // The divider height is in pixels and applies to the wrapped inner ListView.
        listView.getRefreshableView().setDividerHeight(18);
        List<SGActivity> activities = new ArrayList<SGActivity>();
        listAdapter = new ActivityListAdapter(view.getContext(), R.layout.fragment_i_body_listitem, activities);
        listView.setAdapter(listAdapter);

        listView.setOnItemClickListener(itemClickListener);

        // BOTH turns on the pull-down refresh handler and the pull-up handler below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setShowIndicator(false);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            //Pull down
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 0;
                if (listAdapter != null) {
                    listAdapter.clear();
                }

                refreshData(true);
            }

            //Pull up
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                int total = listAdapter.getCount();
                // The float division keeps partial pages. With count 10, 20 loaded rows give page
                // 2, and 25 give ceil(2.5) = 3, where integer division would give 2.
                page = (int) Math.ceil(total / (1.0f * count));

                refreshData(false);
            }
        });

        layoutNoData = (RelativeLayout) view.findViewById(R.id.layout_no_data);
        layoutLogin = (RelativeLayout) view.findViewById(R.id.layout_login);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the fragment is marked visible to the user and no fetch is in flight.
        if (getUserVisibleHint() && !refreshing) {
            page = 0;
            if (listAdapter != null) {
                listAdapter.clear();
            }

            refreshData(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            page = 0;
            // listAdapter is null until createFragmentView has run, which is why it is checked
            // here.
            if (listAdapter != null) {
                listAdapter.clear();
            }

            refreshData(true);
        }
    }

    protected AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Reads the item through the parent's adapter rather than listAdapter, so the position
            // is resolved against the adapter the ListView actually uses, which counts any header
            // rows.
            SGActivity model = (SGActivity) parent
                    .getAdapter().getItem(position);
            Bundle bundle = new Bundle();
            bundle.putString("activity_id", model.getUid());
            Intent i = new Intent(getActivity(), ActivityHomepage.class);
            i.putExtras(bundle);
            startActivity(i);
        }
    };

    protected void refreshData(boolean isRefetching) {

        // Without a GPS point the previous coordinates are kept, starting at 0.
        if (Variables.getGpsLocatedPoint() != null) {
            longitude = Variables.getGpsLocatedPoint().getLongitudeE6();
            latitude = Variables.getGpsLocatedPoint().getLatitudeE6();
        }

        if (GlobalContext.getInstance().isLoggedIn()) {
            if (layoutLogin != null) {
                layoutLogin.setVisibility(View.GONE);
            }
            // Only full refetches show the progress dialog and record the start time; pull-up page
            // loads do neither.
            if (isRefetching) {
                showProgressDialog();
                start = System.currentTimeMillis();
            }
        } else {
            if (layoutLogin != null) {
                layoutLogin.setVisibility(View.VISIBLE);
                // Tapping the login prompt opens the Login screen; the listener is set again on
                // each call while the user is logged out.
                layoutLogin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent i = new Intent(getActivity(), Login.class);
                        startActivity(i);
                    }
                });
            }
        }
    }

    /**
     * The dialog is created once, on first use, and reused after that.
     */
    protected final void showProgressDialog() {
        if (myProgressBar == null) {
            myProgressBar = new MyProgressBar(getActivity(), "亲，请耐心等待...");
        }
        myProgressBar.show();
    }

    protected void closeProgressDialog() {
        if (myProgressBar != null && myProgressBar.isShowing()) {
            myProgressBar.dismiss();
        }
    }

    /**
     * Returns false when the dialog was never created.
     */
    protected boolean progressDialogIsShowing() {
        return myProgressBar != null ? myProgressBar.isShowing() : false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses the dialog along with the view, and resets refreshing so the next onResume can
        // reload even if a task was still pending.
        if (progressDialogIsShowing()) {
            closeProgressDialog();
        }
        refreshing = false;
    }

}
