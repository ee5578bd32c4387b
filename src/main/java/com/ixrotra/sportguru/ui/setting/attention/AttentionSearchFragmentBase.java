/*
 * Common base for the attention search fragments: it inflates a layout that holds both a club
 * section and a user section, binds their views into protected fields, and sets up image options
 * and the pull-to-refresh list. It reloads content by setting page to 0 and calling
 * refreshData(true) when the fragment becomes visible, or when it resumes while visible and not
 * already refreshing. Subclasses override refreshData, call super first, then start their own
 * request and manage refreshing. It also owns one lazily created progress dialog and helpers that
 * open or close activities with slide transitions.
 */
package com.ixrotra.sportguru.ui.setting.attention;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.support.utils.ImageUtils;
import com.ixrotra.sportguru.ui.MyProgressBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class AttentionSearchFragmentBase extends Fragment
{
    protected View view;
    /**
     * Shared ImageLoader singleton; subclasses pass options and animateFirstListener when they
     * display images.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    protected ImageLoadingListener animateFirstListener = new ImageUtils.AnimateFirstDisplayListener();
    protected MyProgressBar myProgressBar = null;

    /**
     * Set to the current time by refreshData when it is refetching.
     */
    protected long start = 0;   //开始时间
    protected int count = 10;   //每页显示的条数
    protected int page = 0;     //页数
    /**
     * True while a subclass request is pending; onResume skips a new refresh while it is set.
     */
    protected boolean refreshing = false;

    /**
     * Built in createFragmentView, so it is null until a view has been created.
     */
    protected DisplayImageOptions options;

    protected RelativeLayout relative_attention_search_club, relative_attention_search_user;

    /**
     * 俱乐部搜索页面 创建推荐俱乐部列表头像容器
     */
    protected HorizontalScrollView scrollview_attention_search_club_recommend; //推荐俱乐部头像
    protected LinearLayout linearlayout_attention_search_club_recommend;

    protected ListView list_attention_search_club_recommend;
    protected RelativeLayout layout_attention_search_club_no_data;
    protected TextView text_attention_search_club_recommend_empty;

    /**
     * 用户搜索页面添加，点击搜索提示控件
     */
    protected RelativeLayout relative_add_attention_from_contact;
    protected TextView text_add_attention_from_contacts;

    protected PullToRefreshListView pulllist_attention_search;
    protected RelativeLayout layout_attention_search_user_no_data;

    /**
     * Must run before any view field is used; the root is inflated with no parent. Every lookup is
     * made against this root, so a layout that lacks one of these ids leaves that field null.
     */
    protected View createFragmentView(LayoutInflater inflater, int resoure_id)
    {
        view = inflater.inflate(resoure_id, null);
        // ic_empty is shown while loading, for an empty URI and on failure; images are cached in
        // memory and on disk and stretched to the target size.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_empty)
                .showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.ic_empty)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
        relative_attention_search_club = (RelativeLayout) view.findViewById(R.id.relative_attention_search_club);
        scrollview_attention_search_club_recommend = (HorizontalScrollView) view   //推荐俱乐部头像
                .findViewById(R.id.scrollview_attention_search_club_recommend);
        linearlayout_attention_search_club_recommend = (LinearLayout) view.findViewById(   //推荐俱乐部头像容器
                R.id.linearlayout_attention_search_club_recommend);
        list_attention_search_club_recommend = (ListView) view.findViewById(R.id.list_attention_search_club_recommend);
        layout_attention_search_club_no_data = (RelativeLayout) view      //显示没有推荐的俱乐部
                .findViewById(R.id.layout_attention_search_club_no_data);
        text_attention_search_club_recommend_empty = (TextView) view
                .findViewById(R.id.text_attention_search_club_recommend_empty); //没有推荐俱乐部的文字

        relative_attention_search_user = (RelativeLayout) view.findViewById(R.id.relative_attention_search_user);
        layout_attention_search_user_no_data = (RelativeLayout) view
                .findViewById(R.id.layout_attention_search_user_no_data);

        relative_add_attention_from_contact = (RelativeLayout) view
                .findViewById(R.id.relative_add_attention_from_contact);
        text_add_attention_from_contacts = (TextView) view.findViewById(R.id.text_add_attention_from_contacts);

        pulllist_attention_search = (PullToRefreshListView) view.findViewById(R.id.pulllist_attention_search);
        ListView innerListView = pulllist_attention_search.getRefreshableView();
        innerListView.setDividerHeight(1);
        // Mode BOTH allows pulling from both the top and the bottom; the refresh indicator is
        // hidden.
        pulllist_attention_search.setMode(PullToRefreshBase.Mode.BOTH);
        pulllist_attention_search.setShowIndicator(false);

        return view;
    }

    /**
     * 切换Fragment的时候重新刷新内容
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);

        // Only the change to visible reloads; becoming hidden does nothing.
        if (isVisibleToUser)
        {
            page = 0;
            refreshData(true);
        }
    }

    /**
     * 重新回到Fragment时候重新刷新内容
     */
    @Override
    public void onResume()
    {
        super.onResume();
        // The refreshing check avoids a second request while one started from setUserVisibleHint
        // is still pending.
        if (getUserVisibleHint() && !refreshing)
        {
            page = 0;
            refreshData(true);
        }
    }

    protected void refreshData(boolean isRefetching)
    {

        // The null check lets refreshData run before createFragmentView, since setUserVisibleHint
        // can be called before the view exists.
        if (layout_attention_search_user_no_data != null)
        {
            layout_attention_search_user_no_data.setVisibility(View.GONE);
        }

        if (isRefetching)
        {
            start = System.currentTimeMillis();
        }
    }

    protected final void showProgressDialog()
    {
        // One MyProgressBar is created on first use and reused for every later call.
        if (myProgressBar == null)
        {
            myProgressBar = new MyProgressBar(getActivity(), "亲，请耐心等待...");
        }
        myProgressBar.show();
    }

    protected boolean progressDialogIsShowing()
    {
        // Returns false when no dialog has been created yet.
        return myProgressBar != null ? myProgressBar.isShowing() : false;
    }

    protected void closeProgressDialog()
    {
        if (myProgressBar != null && myProgressBar.isShowing())
        {
            myProgressBar.dismiss();
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Closes the dialog when the view goes away so that it is not left open.
        closeProgressDialog();
    }

    /**
     * 页面跳转，进入下一个页面
     *
     * @param target      目标页面class
     * @param bundle      跳转所携带的信息
     * @param closeSelf   是否关闭本页面
     */
    protected final void startActivity(Class<? extends Activity> target, Bundle bundle, boolean closeSelf)
    {
        Activity activity = getActivity();
        // With closeSelf, the current activity is finished first, and the same Activity reference
        // is then used to launch the target.
        if (closeSelf)
        {
            activity.finish();
        }

        Intent intent = new Intent(activity, target);

        if (bundle != null)
        {
            intent.putExtras(bundle);
        }

        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
    /** 页面跳转， 进入下一个页面 用于Fragment */
    protected final void startActivityForResult(Class<? extends Activity> target, int request_code, Bundle bundle)
    {
        Activity activity = getActivity();
        Intent intent = new Intent(activity, target);

        if (bundle != null)
        {
            intent.putExtras(bundle);
        }

        // Uses the Fragment's own startActivityForResult, so the result is delivered to this
        // fragment's onActivityResult.
        startActivityForResult(intent, request_code);
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /** 关闭当前页面 */
    protected final void closeActivity()
    {
        Activity activity = getActivity();
        activity.finish();
        // Plays the reverse of the animation used when a page is opened.
        activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    protected final void showT(String string)
    {
        // Shows the string as a short toast in the host activity.
        Toast.makeText(getActivity(), string, Toast.LENGTH_SHORT).show();
    }
}
