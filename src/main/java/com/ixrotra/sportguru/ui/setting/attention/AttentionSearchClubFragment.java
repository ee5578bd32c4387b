/*
 * Shows the club search page of the attention screen: a list of recommended clubs with follow
 * buttons, plus a horizontal row of avatar tiles built from the same response. The base class
 * calls refreshData when the page becomes visible or resumes. That starts a recommendation request
 * whose callback fills the adapter and rebuilds the avatar row. Toggling follow on a list item
 * sends a create or destroy request, and on success it calls refreshData(true) so the list
 * reloads. The base class supplies one progress dialog: each request shows it only if it is not
 * already showing, and the recommendation callback closes it.
 */
package com.ixrotra.sportguru.ui.setting.attention;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.SGClub;
import com.ixrotra.sportguru.bean.SportCategoryWithBubble;
import com.ixrotra.sportguru.bean.response.Response_Club_Search;
import com.ixrotra.sportguru.bean.response.Response_Common;
import com.ixrotra.sportguru.dao.database.SportDBTask;
import com.ixrotra.sportguru.support.async.AsyncTaskExecutor;
import com.ixrotra.sportguru.support.error.SportGuruException;
import com.ixrotra.sportguru.ui.setting.ClubHomepage;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索俱乐部的Fragment类
 *
 */
public class AttentionSearchClubFragment extends AttentionSearchFragmentBase implements AdapterView.OnItemClickListener
{
    private static final String TAG = "AttentionSearchClubFragment";
    /**
     * Shared instance handed out by getInstance; onDestroy resets it to null so the next call
     * builds a fresh fragment.
     */
    private static AttentionSearchClubFragment attentionSearchClubFragment = null;
    private View view;
    /**
     * Backing list given to the adapter; it is kept across onCreateView calls, so a recreated view
     * reuses the same data.
     */
    private List<SGClub> sgClubList = null;
    private SGClubAddAdapter mAdapter = null;
    /**
     * Deduplicated clubs from the latest recommendation response, drawn as avatar tiles by
     * initRecommendList.
     */
    private List<SGClub> recommendList = null;

    /**
     * Returns the cached instance and creates it on the first call. A non-null bundle replaces the
     * arguments of whichever instance is returned, even a reused one; a null bundle leaves the
     * existing arguments as they were.
     */
    public static AttentionSearchClubFragment getInstance(Bundle bundle)
    {
        if (attentionSearchClubFragment == null)
        {
            attentionSearchClubFragment = new AttentionSearchClubFragment();
        }
        if (bundle != null)
        {
            attentionSearchClubFragment.setArguments(bundle);
        }

        return attentionSearchClubFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // The shared layout holds both the club and the user sections, and createFragmentView
        // binds all base fields, so it must run before initView touches them.
        view = createFragmentView(inflater, R.layout.fragment_attention_search_user);
        initView();
        return view;
    }

    private void initView()
    {
        // Only the club section is shown in this fragment.
        relative_attention_search_club.setVisibility(View.VISIBLE);
        relative_attention_search_user.setVisibility(View.GONE);

        // While the adapter has no items, the list shows the no-data layout instead.
        list_attention_search_club_recommend.setEmptyView(layout_attention_search_club_no_data);

        // These null checks create the list, recommendList and adapter once per fragment instance,
        // so a recreated view reattaches the same objects to its new ListView.
        if (sgClubList == null)
        {
            sgClubList = new ArrayList<SGClub>();
        }

        if (recommendList == null)
        {
            recommendList = new ArrayList<SGClub>();
        }

        if (mAdapter == null)
        {
            mAdapter = new SGClubAddAdapter(getActivity(), sgClubList);
        }

        list_attention_search_club_recommend.setAdapter(mAdapter);

        // choose comes from the adapter: true follows the club and false unfollows it; position
        // and the text view are not used here.
        mAdapter.setOnItemChooseListener(new SGClubAddAdapter.OnItemChooseListener()
        {

            @Override
            public void onItemClick(int position, SGClub item, TextView text_item_following_apply, boolean choose)
            {
                if (choose)
                {
                    executeFollowingCreateTask(item, true);
                }
                else
                {
                    executeFollowingCreateTask(item, false);
                }

            }
        });

        // Tapping a row opens the club homepage with the club uid under the club_id extra and the
        // slide-in-from-right transition.
        list_attention_search_club_recommend.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                SGClub club = (SGClub) parent.getAdapter().getItem(position);

                Intent intent = new Intent(AttentionSearchClubFragment.this.getActivity(), ClubHomepage.class);
                Bundle bundle = new Bundle();
                bundle.putString("club_id", club.getUid());
                intent.putExtras(bundle);
                AttentionSearchClubFragment.this.startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

            }
        });
    }

    /**
     * 创建关注俱乐部任务
     * 
     * @param sgClub
     */
    protected void executeFollowingCreateTask(SGClub sgClub, boolean follow)
    {
        // The dialog is shown here and left open on success, because refreshData then starts the
        // recommendation request, which sees it already showing and closes it only when the reload
        // finishes.
        if (!progressDialogIsShowing())
        {
            showProgressDialog();
        }
        String user_id = GlobalContext.getInstance().getCurrentAccountId();
        String token = GlobalContext.getInstance().getToken();

        // One listener serves both follow and unfollow, since both reply with a Response_Common.
        AsyncTaskExecutor.OnAsyncTaskExecutedListener listener = new AsyncTaskExecutor.OnAsyncTaskExecutedListener()
                {

                    @Override
                    public void onPreExecute()
                    {
                    }

                    @Override
                    public void onProgressUpdate(int percent)
                    {
                    }

                    @Override
                    public void onCancelled()
                    {
                        if (progressDialogIsShowing())
                        {
                            closeProgressDialog();
                        }

                    }

                    @Override
                    public void onPostExecute(Object result)
                    {
                        // An error result is the exception object itself, so its message is
                        // toasted directly and the dialog is closed.
                        if (SportGuruException.getExceptionObject(result) != null)
                        {
                            Exception error = (Exception) result;
                            Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                            if (progressDialogIsShowing())
                            {
                                closeProgressDialog();
                            }
                        }
                        else
                        {
                            Response_Common response_Common = (Response_Common) result;
                            // A null response or a false result counts as failure: the dialog is
                            // closed, a generic retry toast is shown, and the list is not
                            // reloaded.
                            if (response_Common != null && response_Common.getResult())
                            {
                                // Reloads with the current page value; page is not reset here.
                                refreshData(true);
                            }
                            else
                            {
                                if (progressDialogIsShowing())
                                {
                                    closeProgressDialog();
                                }
                                Toast.makeText(getActivity(), "操作失败，请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                };
        // follow selects the endpoint: true creates the following and false destroys it; both use
        // the current account id and token.
        if (follow)
        {
            AsyncTaskExecutor.executeClubFollowingCreateTask(user_id, token, sgClub.getUid(), listener);
        }
        else
        {
            AsyncTaskExecutor.executeClubFollowingDestroyTask(user_id, token, sgClub.getUid(), listener);
        }

    }

    @Override
    protected void refreshData(boolean isRefetching)
    {
        // super hides the user no-data layout and, when isRefetching is true, stamps start with
        // the current time before the request begins.
        super.refreshData(isRefetching);
        requestClubRecommendationTask();

    }

    private void requestClubRecommendationTask()
    {
        // Set before the request so that onResume in the base will not start a second one; both
        // callbacks clear it.
        refreshing = true;

        if (!progressDialogIsShowing())
        {
            showProgressDialog();
        }

        String user_id = GlobalContext.getInstance().getCurrentAccountId();
        String token = GlobalContext.getInstance().getToken();
        // page comes from the base class; setUserVisibleHint and onResume set it to 0 before they
        // call refreshData.
        AsyncTaskExecutor.executeClubRecommendationTask(user_id, token,
                Integer.MAX_VALUE, page, new AsyncTaskExecutor.OnAsyncTaskExecutedListener()
                {

                    @Override
                    public void onPreExecute()
                    {
                    }

                    @Override
                    public void onProgressUpdate(int percent)
                    {
                    }

                    @Override
                    public void onCancelled()
                    {
                        refreshing = false;
                        if (progressDialogIsShowing())
                        {
                            closeProgressDialog();
                        }
                        pulllist_attention_search.onRefreshComplete();
                    }

                    @Override
                    public void onPostExecute(Object result)
                    {
                        // The flag and the dialog are cleared before the result is inspected, so
                        // both are reset on error and on success.
                        refreshing = false;
                        if (progressDialogIsShowing())
                        {
                            closeProgressDialog();
                        }
                        if (SportGuruException.getExceptionObject(result) != null)
                        {
                            Exception error = (Exception) result;
                            Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            // Page 0 replaces the list; any other page appends the new clubs to
                            // those already there.
                            if (page == 0 && mAdapter != null)
                            {
                                mAdapter.clear();
                            }
                            Response_Club_Search response = (Response_Club_Search) result;
                            // If total_number is positive but clubs is null or empty,
                            // recommendList is not rebuilt and the previous tiles are drawn again.
                            if (response.getTotal_number() > 0)
                            {
                                mAdapter.addItem(response.getClubs());

                                if (response.getClubs() != null && response.getClubs().size() > 0)
                                {
                                    // Each club is added only if it is not already present
                                    // (by SGClub.equals). For example [A,B,A] and [A,A,B] both
                                    // give [A,B].
                                    recommendList.clear();
                                    for (int i = 0; i < response.getClubs().size(); i++)
                                    {
                                        if (!recommendList.contains(response.getClubs().get(i)))
                                        {
                                            Log.d(TAG, "--recommendList--" + i);
                                            recommendList.add(response.getClubs().get(i));
                                        }
                                    }

                                }

                                initRecommendList(recommendList);
                            }
                            else
                            {
                                // An empty reply on page 0 leaves the cleared list showing its
                                // empty view; on a later page it means the pages have run out.
                                if (page != 0)
                                {
                                    Toast.makeText(getActivity(), "已经到最后一页", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        // Ends the pull-to-refresh animation whatever the outcome, as onCancelled
                        // also does.
                        pulllist_attention_search.onRefreshComplete();
                    }
                });
    }

    /** 初始化推荐俱乐部头像 */
    protected void initRecommendList(List<SGClub> recommendList)
    {
        // The async reply can arrive after the fragment has detached, when getActivity is null,
        // and then no tiles are built.
        if (getActivity() == null)
        {
            return;
        }
        // The row is rebuilt from scratch each time; a null or empty list shows only the
        // empty-text view.
        linearlayout_attention_search_club_recommend.removeAllViews();
        if (recommendList == null || recommendList.size() <= 0)
        {
            linearlayout_attention_search_club_recommend.addView(text_attention_search_club_recommend_empty);
            return;
        }

        for (int i = 0; i < recommendList.size(); i++)
        {
            // Inflated with the row as parent for its layout params but not attached; it is added
            // at the end of this iteration.
            View linearLayoutView = getActivity().getLayoutInflater().inflate(R.layout.item_recommend_club,
                    linearlayout_attention_search_club_recommend, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.image_item_recommend_club_avatar = (ImageView) linearLayoutView
                    .findViewById(R.id.image_item_recommend_club_avatar);   //头像
            viewHolder.image_item_club_sport_type0 = (ImageView) linearLayoutView
                    .findViewById(R.id.image_item_club_sport_type0);
            viewHolder.image_item_club_sport_type1 = (ImageView) linearLayoutView
                    .findViewById(R.id.image_item_club_sport_type1);
            viewHolder.image_item_club_sport_type2 = (ImageView) linearLayoutView
                    .findViewById(R.id.image_item_club_sport_type2);
            viewHolder.image_item_club_sport_type3 = (ImageView) linearLayoutView
                    .findViewById(R.id.image_item_club_sport_type3);
            viewHolder.text_item_recommend_club_name = (TextView) linearLayoutView   //名称
                    .findViewById(R.id.text_item_recommend_club_name);

            // The tag holds the avatar URL; the check below passes only for a non-null URL, so a
            // club without one keeps the ic_empty placeholder.
            viewHolder.image_item_recommend_club_avatar.setTag(recommendList.get(i).getAvatar());
            viewHolder.image_item_recommend_club_avatar.setImageResource(R.drawable.ic_empty);
            if (viewHolder.image_item_recommend_club_avatar.getTag() != null
                    && viewHolder.image_item_recommend_club_avatar.getTag().equals(recommendList.get(i).getAvatar()))
            {
                imageLoader.displayImage(recommendList.get(i).getAvatar(), viewHolder.image_item_recommend_club_avatar,
                        options, animateFirstListener);
            }

            viewHolder.text_item_recommend_club_name.setText(recommendList.get(i).getName());

            // Each tile has four icon slots. Slot j shows the drawable for the j-th sport type;
            // slots past the end of the list, or whose sport SportDBTask.get cannot find, are
            // hidden. For example, a club with two sport types shows slots 0 and 1 and hides slots
            // 2 and 3.
            for (int j = 0; j < 4; j++)
            {
                if (recommendList.get(i).getSportTypeList() != null
                        && recommendList.get(i).getSportTypeList().size() != 0
                        && recommendList.get(i).getSportTypeList().size() > j)
                {
                    SportCategoryWithBubble sport = SportDBTask.get(recommendList.get(i).getSportTypeList().get(j));

                    if (sport != null)
                    {
                        String picName = sport.getSport_image_default();//图片名称
                        // picName must name a drawable in this package. getIdentifier returns 0
                        // for an unknown name, and the slot is then hidden.
                        int resId = getActivity().getResources().getIdentifier(picName, "drawable", 
                                getActivity().getPackageName());//id
                        Drawable picture = resId != 0 ? getActivity().getResources().getDrawable(resId) : null;
                        showView(j, viewHolder, picture);
                    }
                    else
                    {
                        showView(j, viewHolder, null);
                    }
                }
                else
                {
                    showView(j, viewHolder, null);
                }
            }

            // Each tile gets its own listener, which holds the club uid captured now.
            linearLayoutView.setOnClickListener(new ChickRecommendClub(recommendList.get(i).getUid()));
            linearlayout_attention_search_club_recommend.addView(linearLayoutView);
        }

    }

    /**
     * Maps slot index 0 to 3 onto the matching ImageView; any other index does nothing.
     */
    private void showView(int i, ViewHolder viewHolder, Drawable picture)
    {
        switch (i)
        {
            case 0:
                showView(viewHolder.image_item_club_sport_type0, picture);
                break;
            case 1:
                showView(viewHolder.image_item_club_sport_type1, picture);
                break;
            case 2:
                showView(viewHolder.image_item_club_sport_type2, picture);
                break;
            case 3:
                showView(viewHolder.image_item_club_sport_type3, picture);
                break;
        }
    }

    /**
     * A null drawable hides the slot with GONE so it takes no space; otherwise the slot is made
     * visible and shows the picture.
     */
    private void showView(ImageView imageview, Drawable picture)
    {
        if (picture != null)
        {
            imageview.setVisibility(View.VISIBLE);
            imageview.setImageDrawable(picture);
        }
        else
        {
            imageview.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Clearing the static field lets getInstance build a new fragment next time; any open
        // progress dialog is closed as well.
        if (attentionSearchClubFragment != null)
        {
            attentionSearchClubFragment = null;
        }

        if (progressDialogIsShowing())
        {
            closeProgressDialog();
        }
    }

    /**
     * Holds the views of one inflated tile while initRecommendList fills it; a new holder is made
     * for each tile.
     */
    private static class ViewHolder
    {
        ImageView image_item_recommend_club_avatar;   //俱乐部头像
        ImageView image_item_club_sport_type0;        //俱乐部运动图标1
        ImageView image_item_club_sport_type1;        //俱乐部运动图标2
        ImageView image_item_club_sport_type2;        //俱乐部运动图标3
        ImageView image_item_club_sport_type3;        //俱乐部运动图标4
        TextView text_item_recommend_club_name;       //俱乐部名称

    }

    /** 点击推荐俱乐部头像 */
    private class ChickRecommendClub implements View.OnClickListener
    {
        /**
         * Uid of the club, captured when the tile was built.
         */
        private String club_id;

        public ChickRecommendClub(String club_id)
        {
            this.club_id = club_id;
        }

        /**
         * Opens the club homepage through the base helper, which keeps this activity open and
         * applies the slide transition.
         */
        @Override
        public void onClick(View v)
        {
            Bundle bundle = new Bundle();
            bundle.putString("club_id", club_id);
            startActivity(ClubHomepage.class, bundle, false);
        }

    }

    /**
     * Same navigation as the list listener set in initView, but through the base startActivity
     * helper with closeSelf false.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        SGClub club = (SGClub) parent.getAdapter().getItem(position);

        Bundle bundle = new Bundle();
        bundle.putString("club_id", club.getUid());
        startActivity(ClubHomepage.class, bundle, false);
    }
}
