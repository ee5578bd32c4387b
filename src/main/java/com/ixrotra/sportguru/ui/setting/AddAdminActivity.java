/*
 * Shows a club's fans and administrators in a pull-to-refresh list and lets the user promote a fan
 * to administrator or demote an administrator to fan. The rows live in fansList, which is the same
 * List instance handed to AddadminAdapter, so clearing it here and appending through the adapter's
 * refresh both change what the list shows. A tap on a row's choose icon travels from the adapter's
 * listener to showDialogAdmin and then to toAdmin or toFans. Each of those, on success, resets
 * page to 0 and calls refreshData to reload from the first page. The page and count fields drive
 * the paged query, and page is recomputed on every pull.
 */
package com.ixrotra.sportguru.ui.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.ClubMemberBean;
import com.ixrotra.sportguru.bean.response.Response_Club_Member_Search_Fans;
import com.ixrotra.sportguru.bean.response.Response_Common;
import com.ixrotra.sportguru.support.async.AsyncTaskExecutor;
import com.ixrotra.sportguru.support.error.SportGuruException;
import com.ixrotra.sportguru.ui.GenericActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class AddAdminActivity extends GenericActivity {

    private PullToRefreshListView pull_addadmin_attention;
    private List<ClubMemberBean> fansList = null;
    private AddadminAdapter fansAdapter = null;
    /**
     * Club whose fans are queried and whose administrators are changed; stays -1 when the starting
     * intent has no "club_id" extra.
     */
    private int club_id = -1;
    protected long start = 0;
    /**
     * Page size sent to the fans query; the pull handler also uses it to turn the adapter's row
     * count into the next page index.
     */
    protected int count = 10;
    /**
     * Zero-based page requested by refreshData; 0 means the list is replaced rather than appended
     * to.
     */
    protected int page = 0;
    protected boolean refreshing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_admin);
        setInitialEveryTime(false);
        Bundle bundle_club = getIntent().getExtras();
        club_id = bundle_club.getInt("club_id", -1);
    }

    @Override
    protected void initialLayout() {
        titleText.setText(R.string.title_activity_add_admin);
        titleText.setVisibility(View.VISIBLE);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        // initView must run first because initPullListView configures the view it finds;
        // refreshData comes last so its callback finds fansList and fansAdapter already created.
        initView();
        initPullListView();
        refreshData();
    }

    private void initView() {
        pull_addadmin_attention = (PullToRefreshListView) findViewById(R.id.pull_addadmin_attention);
    }

    /**
     * Asks for confirmation before changing a member's role; isAdministrator, read from the member
     * when the row was tapped, picks both the message and whether confirming demotes or promotes.
     */
    protected void showDialogAdmin(int position, final ClubMemberBean userBean, final boolean isAdministrator) {

        String message = null;
        if (isAdministrator) {
            message = "降级为粉丝";
        } else {
            message = "提升为管理员";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示").setMessage(message)
                .setPositiveButton("取消", null);

        // Only this button triggers the role change; the other button has no listener and just
        // closes the dialog.
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isAdministrator) {
                    toFans(userBean.getMember_id());
                } else {
                    toAdmin(userBean.getMember_id());
                }
            }
        });
        builder.create().show();
    }

    /**
     * Sends the demotion of member_id in this club with the current account id and token; the
     * progress dialog opened here is closed first in onPostExecute whatever the outcome.
     */
    protected void toFans(int member_id) {
        String user_id = GlobalContext.getInstance().getCurrentAccountId();
        String token = GlobalContext.getInstance().getToken();

        this.showProgressDialog();

        AsyncTaskExecutor.executeClubAdministratorDestroyTask(user_id, token, String.valueOf(club_id),
                String.valueOf(member_id),
                new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {

                    @Override
                    public void onProgressUpdate(int progress) {
                    }

                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onPostExecute(Object result) {
                        closeProgressDialog();
                        // An exception delivered as the result is shown as a toast; otherwise the
                        // result is a Response_Common whose boolean result tells whether the
                        // server accepted the change.
                        if (SportGuruException.getExceptionObject(result) != null) {
                            Exception exception = (Exception) result;
                            Toast.makeText(AddAdminActivity.this, exception.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Response_Common clubMemberResponse = (Response_Common) result;
                            if (clubMemberResponse.getResult()) {
                                // Resetting page to 0 makes refreshData clear and reload the list,
                                // so the member's new role label appears.
                                page = 0;
                                refreshData();
                                Toast.makeText(getApplicationContext(), "降级成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "操作失败，请重试！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onCancelled() {
                    }
                });
    }

    /**
     * Promotes member_id through the create task; success and failure are handled as in toFans,
     * with a different success message.
     */
    protected void toAdmin(int member_id) {
        String user_id = GlobalContext.getInstance().getCurrentAccountId();
        String token = GlobalContext.getInstance().getToken();

        this.showProgressDialog();

        AsyncTaskExecutor.executeClubAdministratorCreeateTask(user_id, token, String.valueOf(club_id),
                String.valueOf(member_id),
                new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {

                    @Override
                    public void onProgressUpdate(int progress) {
                    }

                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onPostExecute(Object result) {
                        closeProgressDialog();
                        if (SportGuruException.getExceptionObject(result) != null) {
                            Exception exception = (Exception) result;
                            Toast.makeText(AddAdminActivity.this, exception.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Response_Common clubMemberResponse = (Response_Common) result;
                            if (clubMemberResponse.getResult()) {
                                page = 0;
                                refreshData();
                                Toast.makeText(getApplicationContext(), "管理员添加成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "操作失败，请重试！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onCancelled() {
                    }
                });
    }

    private void initPullListView() {
        pull_addadmin_attention.getRefreshableView().setDividerHeight(1);

        // The null checks let this run more than once without replacing the list or adapter.
        if (fansList == null) {
            fansList = new ArrayList<ClubMemberBean>();
        }

        if (fansAdapter == null) {
            fansAdapter = new AddadminAdapter(getApplicationContext(), fansList);
        }

        pull_addadmin_attention.setAdapter(fansAdapter);
        pull_addadmin_attention.setMode(PullToRefreshBase.Mode.BOTH);
        pull_addadmin_attention.setShowIndicator(false);
        pull_addadmin_attention.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // page index derived from the number of items already shown
                int totalCount = fansAdapter.getCount();
                // Example: with 15 rows shown and count 10, ceil(15 / 10.0) = 2, so the next query
                // asks for page 2; the float cast stops 15 / 10 from truncating to 1 before ceil
                // runs.
                page = (int) Math.ceil(totalCount / (float) count);
                // Pulling down from the top reloads the list from the first page.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    page = 0;
                }
                refreshData();
            }
        });

        // Row taps reach the activity through this listener, which receives the tapped member and
        // its administrator flag from the adapter.
        fansAdapter.setOnItemChooseListener(new AddadminAdapter.OnItemChooseListener() {

            @Override
            public void onItemClick(int position, ClubMemberBean userBean, boolean isAdministrator) {
                showDialogAdmin(position, userBean, isAdministrator);
            }
        });

    }

    /**
     * Queries one page of club fans using the current page and count. Page 0 replaces the list, and
     * later pages append to it.
     */
    protected void refreshData() {
        showProgressDialog();
        String user_id = GlobalContext.getInstance().getCurrentAccountId();
        String token = GlobalContext.getInstance().getToken();

        AsyncTaskExecutor.executeClubFansQueryTask(user_id, token, club_id, count, page,
                new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {

                    @Override
                    public void onProgressUpdate(int progress) {
                    }

                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onPostExecute(Object result) {
                        closeProgressDialog();
                        if (SportGuruException.getExceptionObject(result) != null) {
                            Exception exception = (Exception) result;
                            Toast.makeText(AddAdminActivity.this, exception.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Response_Club_Member_Search_Fans fansResponse = (Response_Club_Member_Search_Fans) result;
                            // The shared list is emptied before the new members are appended, so a
                            // pull-down or a reload after a role change replaces the rows instead
                            // of duplicating them.
                            if (page == 0) {
                                fansList.clear();
                            }

                            // A total_number of 0 appends nothing; on a later page that means the
                            // end was reached and a toast says so, while on page 0 no toast is
                            // shown.
                            if (fansResponse.getTotal_number() > 0) {
                                fansAdapter.refresh(fansResponse.getMembers());
                            } else {
                                if (page != 0) {
                                    Toast.makeText(AddAdminActivity.this, "已经到最后一页", Toast.LENGTH_SHORT).show();
                                }
                            }

                        }
                        // Reached on both the error and success paths, so the pull-to-refresh
                        // spinner always stops.
                        pull_addadmin_attention.onRefreshComplete();
                    }

                    @Override
                    public void onCancelled() {
                    }
                });
    }

}
