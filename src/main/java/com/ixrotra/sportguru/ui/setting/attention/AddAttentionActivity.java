/*
 * Lets the user find accounts to follow, in a mode chosen by the "position" extra. Mode 0 shows a
 * list that this class never fills. Mode 1 first offers to upload the phone's contacts and then
 * lists the server's recommendations. A tap on the upload button queries device contacts
 * asynchronously; MyAsyncQueryHandler collects the names and numbers, and postContact sends them
 * as JSON. On success the "isPostContact" preference is stored, so later launches go straight to
 * the recommendations. Tapping a row's add button calls changeAttention, which reloads the
 * recommendations through refreshContact after a successful follow. userbeanList is shared with
 * mAdapter, so clearing or filling it changes what the list shows.
 */
package com.ixrotra.sportguru.ui.setting.attention;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.UserBean;
import com.ixrotra.sportguru.bean.request.Request_Contacts_Upload;
import com.ixrotra.sportguru.bean.response.Response_Common;
import com.ixrotra.sportguru.bean.response.Response_Contacts_Recommendation;
import com.ixrotra.sportguru.support.async.AsyncTaskExecutor;
import com.ixrotra.sportguru.support.error.SportGuruException;
import com.ixrotra.sportguru.support.setting.SettingHelper;
import com.ixrotra.sportguru.ui.GenericActivity;

import java.util.ArrayList;
import java.util.List;

public class AddAttentionActivity extends GenericActivity implements View.OnClickListener {
    private static final String TAG = "AddAttentionActivity";
    private ListView list_add_attention_contacts;

    private RelativeLayout relative_add_attention_from_contact;
    private TextView text_add_attention_from_contacts, text_add_attention_list_empty;
    private LinearLayout linear_attention_list;

    protected long start = 0;
    protected int count = 10;
    /**
     * Passed to the recommendation request; nothing in this class changes it from 0.
     */
    protected int page = 0;
    /**
     * Created once in initListView and handed to the adapter. refreshContact later clears and
     * refills this same object.
     */
    private List<UserBean> userbeanList = null;
    private AddAttentionAdapter mAdapter = null;

    /**
     * Mode taken from the launching intent. It is 0 when the bundle or the extra is missing.
     */
    private int position = 0;

    /**
     * Parallel lists filled from the contacts cursor: index i in both lists comes from the same
     * row.
     */
    private List<String> contactNameList = null;
    private List<String> contactPhoneList = null;
    /**
     * Mirrors the "isPostContact" preference as read in initialLayout. The preference becomes true
     * once an upload succeeds.
     */
    private boolean isPostContact = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_attention);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            position = bundle.getInt("position", 0);
        }
    }

    @Override
    protected void initialLayout() {
        if (position == 0) {
            titleText.setText(R.string.title_activity_add_attention_club);
        } else {
            titleText.setText(R.string.title_activity_add_attention);
        }
        titleText.setVisibility(View.VISIBLE);
        leftBtn.setBackgroundResource(R.drawable.backward);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes any progress dialog left open by a running query or request before the
                // screen closes.
                closeProgressDialog();
                closeActivity();
            }
        });
        initView();
        // Defaults to false, so on a first launch in mode 1 the upload row is shown and no list is
        // set up.
        isPostContact = SettingHelper.getSharedPreferences(getApplicationContext(),
                "isPostContact", Boolean.valueOf(false));
        showView(position, isPostContact);
        // Without an earlier upload, the list is only set up after postContact succeeds.
        if (isPostContact) {
            initListView(position, isPostContact);
        }
    }

    // view layout
    private void initView() {
        linear_attention_list = (LinearLayout) findViewById(R.id.linear_attention_list);

        list_add_attention_contacts = (ListView) findViewById(R.id.list_add_attention_contacts);

        relative_add_attention_from_contact = (RelativeLayout) findViewById(R.id.relative_add_attention_from_contact);
        text_add_attention_list_empty = (TextView) findViewById(R.id.text_add_attention_list_empty);
        text_add_attention_from_contacts = (TextView) findViewById(R.id.text_add_attention_from_contacts);
        text_add_attention_from_contacts.setOnClickListener(this);
    }

    private void showView(int position, boolean isPostContact) {
        // Mode 0 never shows the upload row. In other modes the row appears only until contacts
        // have been uploaded, after which the recommendation title is shown instead.
        if (position == 0) {

            relative_add_attention_from_contact.setVisibility(View.GONE);

        } else {
            if (isPostContact) {

                relative_add_attention_from_contact.setVisibility(View.GONE);

                titleText.setText("推荐好友");
            } else {
                titleText.setText(R.string.title_activity_add_attention);
                relative_add_attention_from_contact.setVisibility(View.VISIBLE);
            }

        }
    }

    private void initListView(int position, boolean isPostContact) {
        // Only positions 0 and 1 do anything here; any other value leaves the list untouched.
        if (position == 1) {
            if (isPostContact) {
                titleText.setText("推荐好友");
                linear_attention_list.setVisibility(View.VISIBLE);
                list_add_attention_contacts.setEmptyView(text_add_attention_list_empty);
                // The list and adapter are created only once, so calling this again after an
                // upload keeps the same data source.
                if (userbeanList == null) {
                    userbeanList = new ArrayList<UserBean>();
                }
                if (mAdapter == null) {
                    mAdapter = new AddAttentionAdapter(getApplicationContext(), userbeanList);
                }
                list_add_attention_contacts.setAdapter(mAdapter);
                if (isPostContact) {
                    // Loads recommendations into the list that was just attached.
                    refreshContact();
                }
                // Acts only when checked is true, which AddAttentionAdapter always passes; it then
                // follows the tapped user by id.
                mAdapter.setOnItemChooseListener(new AddAttentionAdapter.OnItemChooseListener() {
                    @Override
                    public void onItemClick(int position, UserBean userBean, boolean checked) {
                        if (checked) {
                            changeAttention(userBean.getId());
                        }
                    }
                });
            }
        } else if (position == 0) {
            // Mode 0 attaches the adapter to an empty list and makes no request.
            linear_attention_list.setVisibility(View.VISIBLE);
            list_add_attention_contacts.setEmptyView(text_add_attention_list_empty);
            if (userbeanList == null) {
                userbeanList = new ArrayList<UserBean>();
            }
            if (mAdapter == null) {
                mAdapter = new AddAttentionAdapter(getApplicationContext(), userbeanList);
            }
            list_add_attention_contacts.setAdapter(mAdapter);
        }

    }

    private void getConstacts() {
        // This dialog is closed either by postContact's callback or by the no-contacts branch in
        // onQueryComplete.
        showProgressDialog("获取手机通讯录信息");
        AsyncQueryHandler asyncQuery = new MyAsyncQueryHandler(getContentResolver());
        // 联系人数据库
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        // Column order matters: onQueryComplete reads display_name at index 1 and data1 (the phone
        // number) at index 2. Rows are sorted by sort_key using the device locale.
        String[] projection = { "_id", "display_name", "data1", "sort_key", "contact_id", "photo_id", "lookup" };
        // 按照sort_key升序查詢
        asyncQuery.startQuery(0, null, uri, projection, null, null, "sort_key COLLATE LOCALIZED asc");
    }

    public void postContact(List<String> contactNameList, List<String> contactPhoneList) {
        // get acccount and token
        final String user_id = GlobalContext.getInstance().getCurrentAccountId();
        final String token = GlobalContext.getInstance().getToken();

        // make request
        final Request_Contacts_Upload requestContact = new Request_Contacts_Upload();
        // user_id must be a decimal integer string; otherwise parseInt throws
        // NumberFormatException before any request starts.
        requestContact.setUser_id(Integer.parseInt(user_id));
        requestContact.setToken(token);
        requestContact.setNames(contactNameList);
        requestContact.setNumbers(contactPhoneList);
        // Gson serializes the request bean into the JSON string handed to the upload task.
        Gson gson = new Gson();
        String request = gson.toJson(requestContact);

        AsyncTaskExecutor.executeUserContactsUploadTask(request, new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {
            @Override
            public void onProgressUpdate(int progress) {

            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute(Object result) {
                // Closes the dialog opened in getConstacts whatever the outcome. The upload button
                // is re-enabled after every branch.
                closeProgressDialog();
                if (SportGuruException.getExceptionObject(result) != null) {
                    Exception ex = (Exception) result;
                    showT(ex.getMessage());
                    Log.d(TAG, "--error-save-" + ex.getMessage());
                } else {
                    Response_Common response = (Response_Common) result;
                    if (response.getResult()) {
                        relative_add_attention_from_contact.setVisibility(View.GONE);

                        // Stored as true so the next launch skips the upload row. initListView is
                        // then called with true directly, because the isPostContact field itself
                        // is not updated.
                        SettingHelper.setEditor(getApplicationContext(), "isPostContact", Boolean.valueOf(true));
                        initListView(position, true);
                    } else {
                        showT("上传失败，请重试");
                        // When the server returns false, the upload row stays visible so the user
                        // can try again.
                        relative_add_attention_from_contact.setVisibility(View.VISIBLE);
                    }
                }
                changButtonColor(text_add_attention_from_contacts, true);
            }

            @Override
            public void onCancelled() {
                // Cancellation only re-enables the upload button.
                changButtonColor(text_add_attention_from_contacts, true);
            }
        });
    }

    protected void refreshContact() {
        showProgressDialog();

        String user_id = GlobalContext.getInstance().getCurrentAccountId();
        String token = GlobalContext.getInstance().getToken();

        Log.d(TAG, "--user_id--" + user_id);
        // Sends the account id and token with Integer.MAX_VALUE and the current page.
        AsyncTaskExecutor.executeContactsRecommendationTask(user_id, token, Integer.MAX_VALUE, page,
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
                            Exception ex = (Exception) result;
                            showT(ex.getMessage());
                            Log.d(TAG, "--error-save-" + ex.getMessage());
                        } else {
                            Response_Contacts_Recommendation response = (Response_Contacts_Recommendation) result;
                            Log.d(TAG, "--getTotal_number--" + response.getTotal_number());
                            // The list is cleared first, so both branches drop the old rows. With
                            // a positive total, the users are appended and refresh hands the same
                            // list back to the adapter. With a total of 0, notifyDataSetChanged
                            // lets the empty view appear.
                            userbeanList.clear();
                            if (response.getTotal_number() > 0) {
                                userbeanList.addAll(response.getUsers());
                                mAdapter.refresh(userbeanList);
                            } else {
                                mAdapter.notifyDataSetChanged();
                                showT("暂时没有，快添加联系人吧");
                            }
                        }
                    }

                    @Override
                    public void onCancelled() {

                    }
                });
    }

    protected void changeAttention(String uid) {
        showProgressDialog();
        // get user_id and token
        String user_id = GlobalContext.getInstance().getCurrentAccountId();
        String token = GlobalContext.getInstance().getToken();

        // This fixed action string is the only value this class ever sends to the create/destroy
        // task.
        String action = "关注";
        AsyncTaskExecutor.executeFriendshipCreateDestroyTask(user_id, token, uid, action,
                new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {
                    @Override
                    public void onPreExecute() {

                    }

                    @Override
                    public void onProgressUpdate(int progress) {

                    }

                    @Override
                    public void onPostExecute(Object result) {
                        closeProgressDialog();
                        if (SportGuruException.getExceptionObject(result) != null) {
                            Exception ex = (Exception) result;
                            showT(ex.getMessage());
                            Log.d(TAG, "--error.getMessage()--" + ex.getMessage());
                        } else {
                            Response_Common response = (Response_Common) result;
                            if (response.getResult()) {
                                // Reloads the recommendations after a successful follow.
                                refreshContact();
                            } else {
                                // A false result shows the text of the
                                // text_add_attention_list_empty resource.
                                showT(getResources().getString(R.string.text_add_attention_list_empty));
                            }
                        }
                    }

                    @Override
                    public void onCancelled() {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.text_add_attention_from_contacts:
            getConstacts();
            // The button stays disabled until the query or upload finishes, so repeated taps do
            // not start overlapping uploads.
            changButtonColor(text_add_attention_from_contacts, false);
            break;
        default:
            break;
        }
    }

    /**
     * Only switches the view's enabled state; no color is changed here.
     */
    private void changButtonColor(View view, boolean Enable) {
        view.setEnabled(Enable);
    }

    private void showT(String string) {
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs the contacts query off the main thread. onQueryComplete arrives on the thread that
     * created the handler, which is the UI thread here because getConstacts runs from a click.
     */
    private class MyAsyncQueryHandler extends AsyncQueryHandler {
        @SuppressLint("HandlerLeak")
        public MyAsyncQueryHandler(ContentResolver resolver) {
            super(resolver);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // Rows are copied only when the cursor has data. For example, three rows give three
            // names and three numbers at matching indexes.
            if (cursor != null && cursor.getCount() > 0) {
                if (contactNameList == null) {
                    contactNameList = new ArrayList<String>();
                }
                if (contactPhoneList == null) {
                    contactPhoneList = new ArrayList<String>();
                }
                contactNameList.clear();
                contactPhoneList.clear();
                // 将光标移动到头部
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    // Each row is read by absolute position.
                    cursor.moveToPosition(i);
                    // 得到联系人名称
                    String name = cursor.getString(1);
                    // 得到联系人號碼
                    String number = cursor.getString(2);
                    contactNameList.add(name);
                    contactPhoneList.add(number);

                }
            }
            if (cursor != null) {
                // The values are already copied into the lists, so the cursor is closed before any
                // upload starts.
                cursor.close();
            }

            // Uploads only if at least one contact was read. Otherwise it closes the dialog,
            // re-enables the button and shows a failure toast.
            if (contactNameList != null && contactNameList.size() > 0) {
                postContact(contactNameList, contactPhoneList);
            } else {
                closeProgressDialog();
                changButtonColor(text_add_attention_from_contacts, true);
                showT("联系人读取失败，请重试");
            }
        }

    }
}
