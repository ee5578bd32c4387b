package com.ixrotra.sportguru.ui.setting.attention;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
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
import com.ixrotra.sportguru.support.utils.CharacterParser;
import com.ixrotra.sportguru.support.utils.CommonUtils;
import com.ixrotra.sportguru.support.widget.SideBar;
import com.ixrotra.sportguru.ui.GenericActivity;
import com.ixrotra.sportguru.ui.setting.UserHomepage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Reads the phone contacts, uploads them, and lists the registered users among them sorted by the
 * first letter of their contact name, with a letter index beside the list. Each row follows or
 * unfollows that user.
 */
public class AddattentionFromContactActivity extends GenericActivity {
	private ListView list_add_attention_from_contact;
	private TextView text_add_attention_from_contact_empty;
	private TextView text_add_attention_from_contact_dialog;
	private SideBar sidebar_add_attention_from_contact;

	private List<UserBean> userBeanList = new ArrayList<UserBean>();
	private AddAttentionFromContactAdapter mAdapter = null;
	private CharacterParser characterParser = CharacterParser.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_attention_from_contact);
		setInitialEveryTime(false);
	}

	@Override
	protected void initialLayout() {
		titleText.setText(R.string.title_activity_add_attention_from_contact);
		titleText.setVisibility(View.VISIBLE);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeProgressDialog();
				closeActivity();
			}
		});

		list_add_attention_from_contact = (ListView) findViewById(R.id.list_add_attention_from_contact);
		text_add_attention_from_contact_empty = (TextView) findViewById(R.id.text_add_attention_from_contact_empty);
		text_add_attention_from_contact_dialog = (TextView) findViewById(R.id.text_add_attention_from_contact_dialog);
		sidebar_add_attention_from_contact = (SideBar) findViewById(R.id.sidebar_add_attention_from_contact);

		mAdapter = new AddAttentionFromContactAdapter(this, userBeanList);
		list_add_attention_from_contact.setAdapter(mAdapter);
		list_add_attention_from_contact.setEmptyView(text_add_attention_from_contact_empty);

		sidebar_add_attention_from_contact.setTextView(text_add_attention_from_contact_dialog);
		sidebar_add_attention_from_contact.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				int position = mAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					list_add_attention_from_contact.setSelection(position);
				}
			}
		});

		list_add_attention_from_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UserBean userBean = (UserBean) parent.getAdapter().getItem(position);
				Bundle bundle = new Bundle();
				bundle.putString("uid", userBean.getId());
				startActivity(UserHomepage.class, bundle, false);
			}
		});

		mAdapter.setOnItemChooseUserBeanListener(new AddAttentionFromContactAdapter.OnItemChooseUserBeanListener() {
			@Override
			public void onItemClick(int postion, UserBean userBean, TextView textView, boolean isFollowedByMeNow) {
				// true: not followed yet, so follow; false: unfollow
				changeAttention(userBean.getId(), isFollowedByMeNow ? "关注" : "已关注");
			}
		});

		// the contacts go up once; after that the server's recommendations are loaded directly
		if (SettingHelper.getSharedPreferences(getApplicationContext(), "isPostContact", Boolean.valueOf(false))) {
			refreshContact();
		} else {
			getContacts();
		}
	}

	/**
	 * Queries the phone contacts off the main thread; the result arrives in onQueryComplete.
	 */
	private void getContacts() {
		showProgressDialog("获取手机通讯录信息");
		AsyncQueryHandler asyncQuery = new ContactQueryHandler(getContentResolver());
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		String[] projection = { "_id", "display_name", "data1", "sort_key", "contact_id", "photo_id", "lookup" };
		asyncQuery.startQuery(0, null, uri, projection, null, null, "sort_key COLLATE LOCALIZED asc");
	}

	private void postContact(List<String> names, List<String> numbers) {
		String user_id = GlobalContext.getInstance().getCurrentAccountId();
		String token = GlobalContext.getInstance().getToken();

		Request_Contacts_Upload requestContact = new Request_Contacts_Upload();
		requestContact.setUser_id(Integer.parseInt(user_id));
		requestContact.setToken(token);
		requestContact.setNames(names);
		requestContact.setNumbers(numbers);
		String request = new Gson().toJson(requestContact);

		AsyncTaskExecutor.executeUserContactsUploadTask(request, new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onCancelled() {
				closeProgressDialog();
			}

			@Override
			public void onProgressUpdate(int value) {
			}

			@Override
			public void onPostExecute(Object result) {
				if (SportGuruException.getExceptionObject(result) != null) {
					closeProgressDialog();
					showT(((Exception) result).getMessage());
				} else if (((Response_Common) result).getResult()) {
					SettingHelper.setEditor(getApplicationContext(), "isPostContact", Boolean.valueOf(true));
					refreshContact();
				} else {
					closeProgressDialog();
					showT("上传失败，请重试");
				}
			}
		});
	}

	/**
	 * Loads every recommendation in one request and replaces the rows, sorted by letter.
	 */
	private void refreshContact() {
		if (!progressDialogIsShowing()) {
			showProgressDialog();
		}
		String user_id = GlobalContext.getInstance().getCurrentAccountId();
		String token = GlobalContext.getInstance().getToken();
		AsyncTaskExecutor.executeContactsRecommendationTask(user_id, token, Integer.MAX_VALUE, 0,
				new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {
					@Override
					public void onPreExecute() {
					}

					@Override
					public void onCancelled() {
						closeProgressDialog();
					}

					@Override
					public void onProgressUpdate(int value) {
					}

					@Override
					public void onPostExecute(Object result) {
						closeProgressDialog();
						if (SportGuruException.getExceptionObject(result) != null) {
							showT(((Exception) result).getMessage());
							return;
						}
						Response_Contacts_Recommendation response = (Response_Contacts_Recommendation) result;
						userBeanList.clear();
						if (response.getUsers() != null) {
							for (UserBean userBean : response.getUsers()) {
								// rows are grouped by the contact name, so one is needed
								if (!CommonUtils.isEmpty(userBean.getMobile_name())) {
									userBeanList.add(userBean);
								}
							}
						}
						Collections.sort(userBeanList, new Comparator<UserBean>() {
							@Override
							public int compare(UserBean lhs, UserBean rhs) {
								return getLetter(lhs).compareTo(getLetter(rhs));
							}
						});
						mAdapter.refresh(userBeanList);
					}
				});
	}

	/**
	 * The same letter the adapter shows; anything that is not A-Z sorts after Z.
	 */
	private String getLetter(UserBean userBean) {
		String first = userBean.getMobile_name().substring(0, 1);
		if (CommonUtils.isChinese(first)) {
			first = characterParser.convert(first);
		}
		String letter = first.toUpperCase();
		return letter.matches("[A-Z].*") ? letter.substring(0, 1) : "~" + letter;
	}

	private void changeAttention(String uid, String action) {
		showProgressDialog();
		String user_id = GlobalContext.getInstance().getCurrentAccountId();
		String token = GlobalContext.getInstance().getToken();
		AsyncTaskExecutor.executeFriendshipCreateDestroyTask(user_id, token, uid, action,
				new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {
					@Override
					public void onPreExecute() {
					}

					@Override
					public void onCancelled() {
						closeProgressDialog();
					}

					@Override
					public void onProgressUpdate(int value) {
					}

					@Override
					public void onPostExecute(Object result) {
						if (SportGuruException.getExceptionObject(result) != null) {
							closeProgressDialog();
							showT(((Exception) result).getMessage());
						} else if (!((Response_Common) result).getResult()) {
							closeProgressDialog();
							showT("操作失败，请重试");
						} else {
							refreshContact();
						}
					}
				});
	}

	private void showT(String string) {
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
	}

	private class ContactQueryHandler extends AsyncQueryHandler {
		@SuppressLint("HandlerLeak")
		public ContactQueryHandler(ContentResolver resolver) {
			super(resolver);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			List<String> names = new ArrayList<String>();
			List<String> numbers = new ArrayList<String>();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					names.add(cursor.getString(1));
					numbers.add(cursor.getString(2));
				}
				cursor.close();
			}
			if (names.size() > 0) {
				postContact(names, numbers);
			} else {
				closeProgressDialog();
				showT("联系人读取失败，请重试");
			}
		}
	}
}
