package com.ixrotra.sportguru.ui.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.ActivityForUserAndClubHomepage;
import com.ixrotra.sportguru.bean.MessageBean;
import com.ixrotra.sportguru.bean.SportCategoryWithBubble;
import com.ixrotra.sportguru.bean.response.Response_Common;
import com.ixrotra.sportguru.bean.response.Response_User_Homepage;
import com.ixrotra.sportguru.dao.database.SportDBTask;
import com.ixrotra.sportguru.support.async.AsyncTaskExecutor;
import com.ixrotra.sportguru.support.error.SportGuruException;
import com.ixrotra.sportguru.support.utils.CommonUtils;
import com.ixrotra.sportguru.support.utils.DateTimeUtils;
import com.ixrotra.sportguru.support.utils.ImageUtils;
import com.ixrotra.sportguru.ui.GenericActivity;
import com.ixrotra.sportguru.ui.event.ActivityHomepage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * A user's home page, loaded by the "uid" extra. It shows what users/homepage.json returns, and
 * opens his comments and recent events, follows or unfollows him and starts a chat with him.
 */
public class UserHomepage extends GenericActivity implements View.OnClickListener {

	private String uid;
	private Response_User_Homepage user = null;

	private ImageView image_user_homepage_avatar;
	private TextView text_user_homepage_name;
	private TextView text_user_homepage_gender_age;
	private TextView text_user_homepage_sports;
	private TextView text_user_homepage_city;
	private LinearLayout linear_user_homepage_buttons;
	private Button button_user_homepage_follow;
	private Button button_user_homepage_chat;
	private TextView text_user_homepage_verified;
	private TextView text_user_homepage_description;
	private LinearLayout layout_user_homepage_comment;
	private TextView text_user_homepage_comment_title;
	private RatingBar ratingbar_user_homepage_score;
	private TextView text_user_homepage_comment;
	private LinearLayout linear_user_homepage_activities;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new ImageUtils.AnimateFirstDisplayListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_homepage);
		uid = getIntent().getStringExtra("uid");
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_empty)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_empty).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
	}

	@Override
	protected void initialLayout() {
		titleText.setText(R.string.title_activity_user_homepage);
		titleText.setVisibility(View.VISIBLE);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeActivity();
			}
		});

		image_user_homepage_avatar = (ImageView) findViewById(R.id.image_user_homepage_avatar);
		text_user_homepage_name = (TextView) findViewById(R.id.text_user_homepage_name);
		text_user_homepage_gender_age = (TextView) findViewById(R.id.text_user_homepage_gender_age);
		text_user_homepage_sports = (TextView) findViewById(R.id.text_user_homepage_sports);
		text_user_homepage_city = (TextView) findViewById(R.id.text_user_homepage_city);
		linear_user_homepage_buttons = (LinearLayout) findViewById(R.id.linear_user_homepage_buttons);
		button_user_homepage_follow = (Button) findViewById(R.id.button_user_homepage_follow);
		button_user_homepage_chat = (Button) findViewById(R.id.button_user_homepage_chat);
		text_user_homepage_verified = (TextView) findViewById(R.id.text_user_homepage_verified);
		text_user_homepage_description = (TextView) findViewById(R.id.text_user_homepage_description);
		layout_user_homepage_comment = (LinearLayout) findViewById(R.id.layout_user_homepage_comment);
		text_user_homepage_comment_title = (TextView) findViewById(R.id.text_user_homepage_comment_title);
		ratingbar_user_homepage_score = (RatingBar) findViewById(R.id.ratingbar_user_homepage_score);
		text_user_homepage_comment = (TextView) findViewById(R.id.text_user_homepage_comment);
		linear_user_homepage_activities = (LinearLayout) findViewById(R.id.linear_user_homepage_activities);

		// no following or chatting with oneself
		if (uid != null && uid.equals(GlobalContext.getInstance().getCurrentAccountId())) {
			linear_user_homepage_buttons.setVisibility(View.GONE);
		}
		button_user_homepage_follow.setOnClickListener(this);
		button_user_homepage_chat.setOnClickListener(this);
		layout_user_homepage_comment.setOnClickListener(this);

		loadUser();
	}

	private void loadUser() {
		showProgressDialog();
		String user_id = GlobalContext.getInstance().isLoggedIn() ? GlobalContext.getInstance()
				.getCurrentAccountId() : "-1";
		AsyncTaskExecutor.executeUserHomepageTask(user_id, uid, new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {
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
					Toast.makeText(UserHomepage.this, ((Exception) result).getMessage(), Toast.LENGTH_SHORT).show();
				} else {
					user = (Response_User_Homepage) result;
					showUser(user);
				}
			}
		});
	}

	private void showUser(Response_User_Homepage user) {
		imageLoader.displayImage(user.getAvatar_large(), image_user_homepage_avatar, options, animateFirstListener);
		text_user_homepage_name.setText(user.getNickname());
		String age = user.getBirthday() == 0 ? "" : DateTimeUtils.getAge(user.getBirthday()) + "岁";
		text_user_homepage_gender_age.setText(join(" ", user.getGender(), age));
		text_user_homepage_sports.setText(sportNames(user.getFavorite_sport_ids()));
		text_user_homepage_city.setText(nullToEmpty(user.getRegister_city_name()));
		text_user_homepage_verified.setText("认证：" + verified(user));
		text_user_homepage_description.setText(CommonUtils.isEmpty(user.getDescription())
				? getString(R.string.text_item_nearclub_description) : user.getDescription());

		text_user_homepage_comment_title.setText("评论（" + user.getComment_number() + "）");
		ratingbar_user_homepage_score.setRating(user.getComment_score());
		if (user.getComment_number() > 0) {
			text_user_homepage_comment.setText(nullToEmpty(user.getComment_user_nickname()) + "："
					+ nullToEmpty(user.getComment_text()) + "  " + nullToEmpty(user.getComment_date()));
		} else {
			text_user_homepage_comment.setText("暂无评论");
		}

		button_user_homepage_follow.setText(user.isFollowed_by_me() ? R.string.add_attention_ok : R.string.add_attention);

		showActivities(user.getRecent_activity_list());
	}

	private void showActivities(List<ActivityForUserAndClubHomepage> activities) {
		linear_user_homepage_activities.removeAllViews();
		LayoutInflater inflater = getLayoutInflater();
		if (activities == null || activities.size() == 0) {
			TextView empty = (TextView) inflater.inflate(R.layout.activity_activity_search_history_item,
					linear_user_homepage_activities, false);
			empty.setText("暂无活动");
			linear_user_homepage_activities.addView(empty);
			return;
		}
		for (final ActivityForUserAndClubHomepage activity : activities) {
			TextView row = (TextView) inflater.inflate(R.layout.activity_activity_search_history_item,
					linear_user_homepage_activities, false);
			row.setText(DateTimeUtils.toLongString(activity.getStart()) + "  " + nullToEmpty(activity.getTitle()));
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("activity_id", String.valueOf(activity.getId()));
					startActivity(ActivityHomepage.class, bundle, false);
				}
			});
			linear_user_homepage_activities.addView(row);
		}
	}

	@Override
	public void onClick(View v) {
		if (user == null) {
			return;
		}
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.button_user_homepage_follow:
			if (GlobalContext.getInstance().isLoggedIn()) {
				changeAttention(user.isFollowed_by_me() ? "已关注" : "关注");
			} else {
				switch2LoginActivity(null, false);
			}
			break;
		case R.id.button_user_homepage_chat:
			if (GlobalContext.getInstance().isLoggedIn()) {
				bundle.putInt("chatType", MessageBean.ChatType.SingleChat.value());
				bundle.putString("talk_to_ids", uid);
				bundle.putString("talk_to_nicknames", user.getNickname());
				bundle.putString("talk_to_avatars", user.getAvatar_large());
				startActivity(Chat.class, bundle, false);
			} else {
				switch2LoginActivity(null, false);
			}
			break;
		case R.id.layout_user_homepage_comment:
			bundle.putString("uid", uid);
			bundle.putBoolean("is_club", false);
			startActivity(CommentMoreActivity.class, bundle, false);
			break;
		default:
			break;
		}
	}

	/**
	 * "关注" follows, "已关注" unfollows.
	 */
	private void changeAttention(String action) {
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
						closeProgressDialog();
						// the friendship task gives null when the request failed
						if (result == null || SportGuruException.getExceptionObject(result) != null
								|| !((Response_Common) result).getResult()) {
							Toast.makeText(UserHomepage.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
						} else {
							loadUser();
						}
					}
				});
	}

	private String sportNames(List<Integer> ids) {
		StringBuilder names = new StringBuilder();
		if (ids != null) {
			for (Integer id : ids) {
				SportCategoryWithBubble sport = SportDBTask.get(String.valueOf(id));
				if (sport != null) {
					if (names.length() > 0) {
						names.append("，");
					}
					names.append(sport.getSport_name());
				}
			}
		}
		return names.toString();
	}

	private String verified(Response_User_Homepage user) {
		String text = join("，", user.isVerified_mobilephone() ? "手机" : null, user.isVerified_email() ? "邮箱" : null,
				user.isVerified_id_card() ? "身份证" : null, user.isVerified_weibo() ? "微博" : null,
				user.isVerified_weixin() ? "微信" : null, user.isVerified_qq() ? "QQ" : null);
		return CommonUtils.isEmpty(text) ? getString(R.string.accreditation_false) : text;
	}

	private static String join(String separator, String... parts) {
		StringBuilder text = new StringBuilder();
		for (String part : parts) {
			if (!CommonUtils.isEmpty(part)) {
				if (text.length() > 0) {
					text.append(separator);
				}
				text.append(part);
			}
		}
		return text.toString();
	}

	private static String nullToEmpty(String text) {
		return text == null ? "" : text;
	}
}
