/*
 * Base class for each home pager page: it builds the pull-to-refresh activity list, keeps the
 * paging and filter state, and decides when to fetch. Fetches start from onResume for the visible
 * page, from setUserVisibleHint when the pager makes a page current, and from pulls on the list.
 * Each of these resets or advances page and then calls refreshData, which stamps the start time,
 * reads the sort and price settings and shows the progress bar; subclasses extend it to send the
 * request. HomeFragmentAttention clears refreshing when its request ends.
 */
package com.ixrotra.sportguru.ui.fragmenti;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.HomeFragmentDefinition;
import com.ixrotra.sportguru.bean.SGActivity;
import com.ixrotra.sportguru.support.setting.SettingHelper;
import com.ixrotra.sportguru.ui.MyProgressBar;
import com.ixrotra.sportguru.ui.event.ActivityHomepage;
import com.ixrotra.sportguru.ui.setting.attention.AttentionSearchActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentBase extends Fragment implements View.OnClickListener {

    protected MyProgressBar myProgressBar = null;
    protected ProgressDialog progressDialog;
    protected View view;
    protected PullToRefreshListView listView;
    protected ActivityListAdapter listAdapter;
    /**
     * Null when the page was recreated through the no-argument constructor.
     */
    protected HomeFragmentDefinition fragmentDefinition;
    protected RelativeLayout layoutNoData,layout_attention_no_data;

    /**
     * Timestamp in milliseconds of the last refetch, sent with every page request.
     */
    protected long start = 0;
    protected int sort_rule;
    protected int filter_price;
    /**
     * Page size; page is a 0-based page index.
     */
    protected int count = 10;
    protected int page = 0;
    /**
     * True while a fetch is in flight; onResume skips its reload while it is set.
     */
    protected boolean refreshing = false;

    public HomeFragmentBase() {
        super();
    }

    public HomeFragmentBase(HomeFragmentDefinition fragmentDefinition) {
        super();
        this.fragmentDefinition = fragmentDefinition;
    }

    protected View createFragmentView(LayoutInflater inflater, int resoure_id) {
        // Inflated without a parent; the returned view is attached by the fragment framework.
        view = inflater.inflate(resoure_id, null);
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        // The divider height is in pixels.
        listView.getRefreshableView().setDividerHeight(18);
        List<SGActivity> activities = new ArrayList<>();
        listAdapter = new ActivityListAdapter(view.getContext(), R.layout.fragment_i_body_listitem, activities);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(itemClickListener);
        // BOTH enables pull-down to reload from the first page and pull-up to load the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setShowIndicator(false);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down drops the loaded rows and restarts from page 0 with a new start
                // time.
                page = 0;
                if (listAdapter != null) {
                    listAdapter.clear();
                }
                refreshData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                int totalCount = listAdapter.getCount();
                // The next page index is the number of pages already loaded, rounded up: 20 rows
                // with count 10 give page 2, and 25 rows give ceil(2.5) = 3.
                page = (int) Math.ceil(totalCount / (1.0F * count));
                refreshData(false);
            }
        });

        layoutNoData = (RelativeLayout) view.findViewById(R.id.layout_no_data);
        layout_attention_no_data = (RelativeLayout) view.findViewById(R.id.layout_attention_no_data);
        // Both the empty-state layout and the view inside it open the follow search through
        // onClick.
        view.findViewById(R.id.linear_activity_attention_no_data).setOnClickListener(this);
        layout_attention_no_data.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the page the user sees reloads on resume, and not while a fetch is still running.
        if (getUserVisibleHint()) {
            if (!refreshing) {
                page = 0;
                if (listAdapter != null) {
                    listAdapter.clear();
                }
                refreshData(true);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager calls this when a page becomes current. A page without a titled definition,
        // such as one recreated by the framework, does not fetch. This can run before the view
        // exists, hence the adapter null check.
        if (isVisibleToUser) {
            if (fragmentDefinition != null && !TextUtils.isEmpty(fragmentDefinition.getTitle())) {
                page = 0;
                if (listAdapter != null) {
                    listAdapter.clear();
                }
                refreshData(true);
            }
        }
    }

    protected void refreshData(boolean isRefetching) {
        if (isRefetching) {
            // Only a refetch takes a new start time, so later pages keep the time of their first
            // page.
            start = System.currentTimeMillis();
        }
        // The sort rule defaults to 1 and the price filter to 0 when nothing is stored.
        sort_rule = SettingHelper.getSharedPreferences(GlobalContext.getInstance(), "sort_rule", 1);
        filter_price = SettingHelper.getSharedPreferences(GlobalContext.getInstance(), "filter_price", 0);
        showProgressDialog();
    }

    protected final void showProgressDialog() {
        // One progress bar per fragment, created on first use and then reused.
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

    protected boolean progressDialogIsShowing() {
        if (myProgressBar != null) {
            return myProgressBar.isShowing();
        } else {
            return false;
        }
    }

    protected AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Reads the item from the clicked view's own adapter rather than listAdapter, so the
            // position already accounts for any header rows the pull-to-refresh list adds.
            SGActivity item = (SGActivity) ((Adapter) parent.getAdapter()).getItem(position);
            Bundle bundle = new Bundle();
            bundle.putString("activity_id", item.getUid());
            Intent intent = new Intent(getActivity(), ActivityHomepage.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_activity_attention_no_data:
            case R.id.layout_attention_no_data:
                Intent intent = new Intent(getActivity(), AttentionSearchActivity.class);
                Bundle bundle = new Bundle();
                //1代表启动关注查找
                bundle.putInt("position", 1);
                intent.putExtras(bundle);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The progress bar closes with the view and refreshing is reset, so the next resume
        // fetches again.
        if (progressDialogIsShowing()) {
            closeProgressDialog();
        }
        refreshing = false;
    }
}
