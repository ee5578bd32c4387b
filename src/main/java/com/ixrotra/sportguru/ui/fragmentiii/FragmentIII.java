/*
 * Settings tab that shows the signed-in user's avatar and nickname or a login entry, routes its
 * menu taps to other screens, keeps the user/organizer view choice and shows the unread message
 * badge. onAttach picks up the host activity as the optional listener for view switches and
 * message counts. onCreateView builds the image options and inflates the layout, and initialLayout
 * then binds views from getView(), so it needs that layout to exist. Screens that need an account
 * go through openForAccount, which sends logged-out users to Login with the target named. Logout
 * asks first, calls the server, then clears the local account and redraws through showAccount and
 * refreshMessageCount.
 */
package com.ixrotra.sportguru.ui.fragmentiii;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.AccountBean;
import com.ixrotra.sportguru.bean.Conversation;
import com.ixrotra.sportguru.bean.UserBean;
import com.ixrotra.sportguru.dao.database.AccountDBTask;
import com.ixrotra.sportguru.dao.database.MessageDBTask;
import com.ixrotra.sportguru.support.async.AsyncTaskExecutor;
import com.ixrotra.sportguru.support.error.SportGuruException;
import com.ixrotra.sportguru.support.setting.SettingHelper;
import com.ixrotra.sportguru.support.setting.SettingUtility;
import com.ixrotra.sportguru.ui.GenericFragment;
import com.ixrotra.sportguru.ui.setting.Login;
import com.ixrotra.sportguru.ui.setting.MessageList;
import com.ixrotra.sportguru.ui.setting.MyClubList;
import com.ixrotra.sportguru.ui.setting.OrganizerList;
import com.ixrotra.sportguru.ui.setting.UserEdit;
import com.ixrotra.sportguru.ui.setting.attention.AttentionActivity;
import com.ixrotra.sportguru.ui.setting.nearby.NearbyActivity;
import com.ixrotra.sportguru.ui.setting.verifie.VerifieActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 设置Tab：当前用户（或登录入口）、个人功能入口、用户/组织者视图切换、退出登录。
 */
public class FragmentIII extends GenericFragment implements View.OnClickListener {

	/**
	 * 切换用户/组织者视图后回调。
	 */
	public interface OnLayoutSwitchListener {
		void onLayoutSwitched();
	}

	/**
	 * 未读消息数变化时回调。
	 */
	public interface onMessageCountChangeListener {
		void setMessageCount(int count);
	}

	private OnLayoutSwitchListener onLayoutSwitchListener;
	private onMessageCountChangeListener messageCountListener;

	private LinearLayout layoutUser;
	private ImageView imageAvatar;
	private TextView textNickname;
	private TextView textLogin;
	private TextView textMessageCount;
	private CheckBox checkOrganizerView;
	private Button buttonLogout;

	private DisplayImageOptions options;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both listeners are optional: a host that implements neither leaves them null, and both
		// places that call them check for null first.
		if (activity instanceof OnLayoutSwitchListener) {
			onLayoutSwitchListener = (OnLayoutSwitchListener) activity;
		}
		if (activity instanceof onMessageCountChangeListener) {
			messageCountListener = (onMessageCountChangeListener) activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// One placeholder drawable covers loading, an empty URI and a failed load; results are
		// cached in memory and on disk, so a repeat display can come from cache.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.organiser_head)
				.showImageForEmptyUri(R.drawable.organiser_head)
				.showImageOnFail(R.drawable.organiser_head)
				.cacheInMemory(true).cacheOnDisk(true).build();
		return inflater.inflate(R.layout.fragment_iii, container, false);
	}

	@Override
	protected void initialLayout() {
		titleText.setText(R.string.start_tab_setting);
		titleText.setVisibility(View.VISIBLE);

		View view = getView();
		layoutUser = (LinearLayout) view.findViewById(R.id.layout_setting_user);
		imageAvatar = (ImageView) view.findViewById(R.id.image_setting_avatar);
		textNickname = (TextView) view.findViewById(R.id.text_setting_nickname);
		textLogin = (TextView) view.findViewById(R.id.text_setting_login);
		textMessageCount = (TextView) view.findViewById(R.id.text_setting_message_count);
		checkOrganizerView = (CheckBox) view.findViewById(R.id.check_setting_organizer_view);
		buttonLogout = (Button) view.findViewById(R.id.button_setting_logout);

		layoutUser.setOnClickListener(this);
		textLogin.setOnClickListener(this);
		view.findViewById(R.id.text_setting_user_edit).setOnClickListener(this);
		view.findViewById(R.id.text_setting_my_clubs).setOnClickListener(this);
		view.findViewById(R.id.layout_setting_messages).setOnClickListener(this);
		view.findViewById(R.id.text_setting_attention).setOnClickListener(this);
		view.findViewById(R.id.text_setting_nearby).setOnClickListener(this);
		view.findViewById(R.id.text_setting_organizers).setOnClickListener(this);
		view.findViewById(R.id.text_setting_verifie).setOnClickListener(this);
		buttonLogout.setOnClickListener(this);

		showAccount();

		// The organizer view flag is read from shared preferences with false as the default, so a
		// first run starts in user view.
		boolean isOrganizerView = SettingHelper.getSharedPreferences(GlobalContext.getInstance(), "isOrganizerView", false);
		// The listener is removed before setChecked so that restoring the stored value does not
		// fire onCheckedChanged, which would write the preference again and ask the host to switch
		// layouts for no user action.
		checkOrganizerView.setOnCheckedChangeListener(null);
		checkOrganizerView.setChecked(isOrganizerView);
		checkOrganizerView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// A user toggle stores the new choice before the host is told, so the stored flag
				// already matches when onLayoutSwitched runs.
				SettingHelper.setEditor(GlobalContext.getInstance(), "isOrganizerView", isChecked);
				if (onLayoutSwitchListener != null) {
					onLayoutSwitchListener.onLayoutSwitched();
				}
			}
		});

		refreshMessageCount();
	}

	/**
	 * 已登录显示头像和昵称，未登录显示登录入口。
	 */
	private void showAccount() {
		// Account details are read only when isLoggedIn is true; the logout button is visible only
		// in that branch, and the login entry only in the other.
		if (GlobalContext.getInstance().isLoggedIn()) {
			UserBean user = GlobalContext.getInstance().getAccountBean().getInfo();
			layoutUser.setVisibility(View.VISIBLE);
			textLogin.setVisibility(View.GONE);
			buttonLogout.setVisibility(View.VISIBLE);
			textNickname.setText(user.getScreen_name());
			ImageLoader.getInstance().displayImage(user.getProfile_image_url(), imageAvatar, options);
		} else {
			layoutUser.setVisibility(View.GONE);
			textLogin.setVisibility(View.VISIBLE);
			buttonLogout.setVisibility(View.GONE);
		}
	}

	private void refreshMessageCount() {
		// Unread counts are summed over every stored conversation; e.g. two conversations with 3
		// and 0 unread give a badge of "3". When logged out the count stays 0 and the message
		// table is not read.
		int count = 0;
		if (GlobalContext.getInstance().isLoggedIn()) {
			List<Conversation> conversations = MessageDBTask.getConversationList();
			for (Conversation conversation : conversations) {
				count += conversation.getUnread_message_count();
			}
		}
		if (count > 0) {
			textMessageCount.setText(String.valueOf(count));
			textMessageCount.setVisibility(View.VISIBLE);
		} else {
			textMessageCount.setVisibility(View.GONE);
		}
		// The host is told the count even when it is 0, so it also learns of a drop to zero after
		// logout or reading.
		if (messageCountListener != null) {
			messageCountListener.setMessageCount(count);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_setting_login:
			startActivity(Login.class, null, false);
			break;
		// Tapping the user row and the edit entry both open UserEdit.
		case R.id.layout_setting_user:
		case R.id.text_setting_user_edit:
			openForAccount(UserEdit.class);
			break;
		case R.id.text_setting_my_clubs:
			openForAccount(MyClubList.class);
			break;
		case R.id.layout_setting_messages:
			openForAccount(MessageList.class);
			break;
		case R.id.text_setting_attention:
			openForAccount(AttentionActivity.class);
			break;
		// Nearby, like Login, opens without an account check.
		case R.id.text_setting_nearby:
			startActivity(NearbyActivity.class, null, false);
			break;
		case R.id.text_setting_organizers:
			openForAccount(OrganizerList.class);
			break;
		case R.id.text_setting_verifie:
			openForAccount(VerifieActivity.class);
			break;
		case R.id.button_setting_logout:
			confirmLogout();
			break;
		default:
			break;
		}
	}

	/**
	 * 需要账号的页面：未登录时先去登录，登录后打开目标页面。
	 */
	private void openForAccount(Class<? extends Activity> target) {
		if (GlobalContext.getInstance().isLoggedIn()) {
			startActivity(target, null, false);
		} else {
			Bundle bundle = new Bundle();
			// target.getName() is the fully qualified class name, e.g.
			// com.ixrotra.sportguru.ui.setting.UserEdit.
			bundle.putString("target", target.getName());
			startActivity(Login.class, bundle, false);
		}
	}

	private void confirmLogout() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("提示");
		builder.setMessage("确定要退出登录吗？");
		builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				logout();
			}
		});
		// A null listener on the negative button just dismisses the dialog; only the positive
		// button reaches logout.
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}

	private void logout() {
		// The progress dialog opened here is closed on both the cancelled and the finished path.
		showProgressDialog();
		AsyncTaskExecutor.executeUserLogoutTask(GlobalContext.getInstance().getToken(),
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
						// An exception result shows its message and returns before any local state
						// changes, so the user stays signed in.
						if (SportGuruException.getExceptionObject(result) != null) {
							Exception error = (Exception) result;
							Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
							return;
						}
						// 清除本地账号：账号表中标记为未登录，不再作为默认账号恢复
						AccountBean accountBean = GlobalContext.getInstance().getAccountBean();
						if (accountBean != null) {
							AccountDBTask.addOrUpdateAccount(accountBean, false, false);
						}
						GlobalContext.getInstance().setAccountBean(null);
						SettingUtility.setDefaultAccountId("");
						// The fragment's view may have been destroyed while the request ran; the
						// redraw runs only while it exists, since showAccount and
						// refreshMessageCount write to its widgets.
						if (getView() != null) {
							showAccount();
							refreshMessageCount();
						}
					}
				});
	}
}
