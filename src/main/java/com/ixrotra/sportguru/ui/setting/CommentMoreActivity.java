/*
 * Lists the comments left on one activity or club, loads them page by page through
 * AsyncTaskExecutor and opens the reviewer's homepage when a comment is tapped. The target id and
 * whether it is a club come from the intent. refreshData sends them with the current account id,
 * token, count and page, and its listener merges the response into CommentMoreAdapter. The adapter
 * holds the same list object as commentBeanList, so its clears and appends change that list too.
 * Pulling down resets to page 0 and replaces the rows, while pulling up requests the next page and
 * appends.
 */
package com.ixrotra.sportguru.ui.setting;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.ActivityCommentBean;
import com.ixrotra.sportguru.bean.response.Response_Activity_Comment_Search_Byid;
import com.ixrotra.sportguru.support.async.AsyncTaskExecutor;
import com.ixrotra.sportguru.support.error.SportGuruException;
import com.ixrotra.sportguru.ui.GenericActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CommentMoreActivity extends GenericActivity {
    private static final String TAG = "CommentMoreActivity";
    /**
     * Kept as a string and parsed to an int in every refreshData call, so the "uid" extra must be
     * a numeric string. If the extra is missing the field is null and parseInt throws.
     */
    private String uid = "-1";// 活动或球会ID
    private boolean is_club = false;// true:球会ID,false：活动ID

    private List<ActivityCommentBean> commentBeanList = null;
    private PullToRefreshListView pull_comment_more = null;
    private RelativeLayout layout_comment_no_data = null;
    private CommentMoreAdapter mAdapter = null;

    protected long start = 0;  // 获取数据起始点
    protected int count = 10;  // 每次获取数据的条数
    /**
     * 0 for a refresh from the top, which clears the list on success; otherwise it is derived from
     * the loaded row count.
     */
    protected int page = 0;                // 页数

    protected boolean refreshing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_more);
        setInitialEveryTime(false);
        // getExtras() must return a bundle, so the activity has to be started with its extras set.
        uid = getIntent().getExtras().getString("uid");
        is_club = getIntent().getExtras().getBoolean("is_club");
    }

    @Override
    protected void initialLayout() {
        // 头部设置
        titleText.setText(getResources().getString(R.string.title_activity_comment_more));
        titleText.setVisibility(View.VISIBLE);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeActivity();
            }
        });

        layout_comment_no_data = (RelativeLayout) findViewById(R.id.layout_comment_no_data);
        pull_comment_more = (PullToRefreshListView) findViewById(R.id.pull_comment_more);
        initListView();
    }

    private void initListView() {
        pull_comment_more.getRefreshableView().setDividerHeight(5);
        // The null checks keep an existing list and adapter if this method runs again, so rows
        // already loaded stay in place.
        if (commentBeanList == null) {
            commentBeanList = new ArrayList<ActivityCommentBean>();
        }
        if (mAdapter == null) {
            mAdapter = new CommentMoreAdapter(getApplicationContext(), commentBeanList);
        }
        pull_comment_more.setAdapter(mAdapter);

        // 可上下滑动刷新
        pull_comment_more.setMode(PullToRefreshBase.Mode.BOTH);
        pull_comment_more.setShowIndicator(false);
        pull_comment_more.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                int totalCount = mAdapter.getCount();
                // count每页item的个数  page总页数
                page = (int) Math.ceil(totalCount / (1.0f * count));
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    page = 0;
                }
                refreshData();
            }
        });

        refreshData();
        // Tapping an anonymous comment only shows a toast. Any other comment opens UserHomepage
        // through the base class's startActivity helper, with the reviewer's user id passed as a
        // string under "uid".
        pull_comment_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ActivityCommentBean activityCommentBean =
                    ((ActivityCommentBean) ((Adapter)adapterView.getAdapter()).getItem(position));// 获得评论Bean
                if(activityCommentBean.isIs_anonymity()){// 是否匿名
                    Toast.makeText(getApplicationContext(),"对方是匿名用户！",Toast.LENGTH_SHORT).show();
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putString("uid",String.valueOf(activityCommentBean.getReviewer_user_id()));
                    startActivity(UserHomepage.class,bundle,false);
                }
            }
        });
    }

    public void refreshData() {
        // The dialog is closed in the listener's onPostExecute, on both success and failure.
        showProgressDialog();

        String user_id = GlobalContext.getInstance().getCurrentAccountId();
        String token = GlobalContext.getInstance().getToken();//用户认证后获取
        int organizer_id = Integer.parseInt(uid);//球会Id或者活动Id

        Log.d(TAG,"--user_id--" + user_id);
        Log.d(TAG,"--organizer_id--" + organizer_id);

        //注意：count用于每页显示的item数量
        //page页号：     // 页数
        AsyncTaskExecutor.executeActivityCommentSearchByOrganizerTask(user_id, token, organizer_id, is_club, count, page,
                new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {

                    @Override
                    public void onProgressUpdate(int progress) {

                    }

                    @Override
                    public void onPreExecute() {

                    }

                    @Override
                    public void onPostExecute(Object o) {
                        closeProgressDialog();

                        layout_comment_no_data.setVisibility(View.GONE);

                        // On failure the current rows stay. A toast with the exception message
                        // appears only for later pages, and the no-data layout appears only when
                        // nothing is loaded.
                        if (SportGuruException.getExceptionObject(o) != null) {
                            if (page != 0) {
                                Exception ex = (Exception) o;
                                Toast.makeText(CommentMoreActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            if (mAdapter.getCount() == 0) {
                                layout_comment_no_data.setVisibility(View.VISIBLE);
                            }
                        } else {
                            Response_Activity_Comment_Search_Byid activity_comment_search_byid = (Response_Activity_Comment_Search_Byid) o;
                            int total_number = activity_comment_search_byid.getTotal_number();
                            // A page-0 response replaces the list: rows are cleared before the new
                            // comments are appended, even when the new result is empty.
                            if (page == 0) {
                                mAdapter.reMove();
                            }
                            if (total_number > 0) {
                                layout_comment_no_data.setVisibility(View.GONE);
                                mAdapter.refresh(activity_comment_search_byid.getComments());
                            } else {
                                // A total_number of 0 on a later page means the end was reached,
                                // so a toast is shown. On page 0 the cleared list gives way to the
                                // no-data layout.
                                if (page != 0) {
                                    Toast.makeText(CommentMoreActivity.this, "已经到最后一页",
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    layout_comment_no_data.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        // Resets the pull-to-refresh header or footer for every outcome.
                        pull_comment_more.onRefreshComplete();
                    }

                    @Override
                    public void onCancelled() {

                    }
                });

    }
}
