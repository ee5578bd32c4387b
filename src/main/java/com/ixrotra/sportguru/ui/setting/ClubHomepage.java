/*
 * Club home page screen. Each initialLayout binds the views and calls loadClub, which fetches the
 * page asynchronously and hands the response to showClub; showClub fills the texts, the rating and
 * the follow button, adds the edit button for managers, and lists recent events through
 * showActivities. The response is kept in club, which onClick needs: taps are ignored until the
 * first load succeeds. Following goes through changeFollowing and, on success, reloads the whole
 * page so every value comes from the server again. join, nullToEmpty, sportNames and verified turn
 * response fields into display strings.
 */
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
import com.ixrotra.sportguru.bean.SportCategoryWithBubble;
import com.ixrotra.sportguru.bean.response.Response_Club_Homepage;
import com.ixrotra.sportguru.bean.response.Response_Common;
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
 * A club's home page, loaded by the "club_id" extra (a String). It shows what club/homepage.json
 * returns, follows or unfollows the club, and opens its members, its comments, its recent events
 * and, for its creator and managers, the edit screen.
 */
public class ClubHomepage extends GenericActivity implements View.OnClickListener {

	/**
	 * Passed unchanged to the homepage and follow requests; null if the extra is missing.
	 */
	private String club_id;
	/**
	 * Null until a load succeeds; a failed reload keeps the previous response, so the page keeps
	 * showing it.
	 */
	private Response_Club_Homepage club = null;

	private ImageView image_club_homepage_avatar;
	private TextView text_club_homepage_name;
	private TextView text_club_homepage_sports;
	private TextView text_club_homepage_city;
	private Button button_club_homepage_follow;
	private TextView text_club_homepage_creator;
	private TextView text_club_homepage_managers;
	private TextView text_club_homepage_location;
	private TextView text_club_homepage_verified;
	private TextView text_club_homepage_description;
	private LinearLayout layout_club_homepage_members;
	private TextView text_club_homepage_members;
	private LinearLayout layout_club_homepage_comment;
	private TextView text_club_homepage_comment_title;
	private RatingBar ratingbar_club_homepage_score;
	private TextView text_club_homepage_comment;
	private LinearLayout linear_club_homepage_activities;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new ImageUtils.AnimateFirstDisplayListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_club_homepage);
		club_id = getIntent().getStringExtra("club_id");
		// ic_empty covers loading, an empty URI and failure; EXIF orientation is honored and the
		// image is stretched to the view's exact size.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_empty)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_empty).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
	}

	/**
	 * Runs on every resume, so coming back from editing or commenting shows fresh data.
	 */
	@Override
	protected void initialLayout() {
		titleText.setText(R.string.title_activity_club_homepage);
		titleText.setVisibility(View.VISIBLE);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeActivity();
			}
		});

		image_club_homepage_avatar = (ImageView) findViewById(R.id.image_club_homepage_avatar);
		text_club_homepage_name = (TextView) findViewById(R.id.text_club_homepage_name);
		text_club_homepage_sports = (TextView) findViewById(R.id.text_club_homepage_sports);
		text_club_homepage_city = (TextView) findViewById(R.id.text_club_homepage_city);
		button_club_homepage_follow = (Button) findViewById(R.id.button_club_homepage_follow);
		text_club_homepage_creator = (TextView) findViewById(R.id.text_club_homepage_creator);
		text_club_homepage_managers = (TextView) findViewById(R.id.text_club_homepage_managers);
		text_club_homepage_location = (TextView) findViewById(R.id.text_club_homepage_location);
		text_club_homepage_verified = (TextView) findViewById(R.id.text_club_homepage_verified);
		text_club_homepage_description = (TextView) findViewById(R.id.text_club_homepage_description);
		layout_club_homepage_members = (LinearLayout) findViewById(R.id.layout_club_homepage_members);
		text_club_homepage_members = (TextView) findViewById(R.id.text_club_homepage_members);
		layout_club_homepage_comment = (LinearLayout) findViewById(R.id.layout_club_homepage_comment);
		text_club_homepage_comment_title = (TextView) findViewById(R.id.text_club_homepage_comment_title);
		ratingbar_club_homepage_score = (RatingBar) findViewById(R.id.ratingbar_club_homepage_score);
		text_club_homepage_comment = (TextView) findViewById(R.id.text_club_homepage_comment);
		linear_club_homepage_activities = (LinearLayout) findViewById(R.id.linear_club_homepage_activities);

		// Because initialLayout repeats, these listeners are set again each time; each set
		// replaces the last, so a tap still fires once.
		button_club_homepage_follow.setOnClickListener(this);
		layout_club_homepage_members.setOnClickListener(this);
		layout_club_homepage_comment.setOnClickListener(this);

		loadClub();
	}

	private void loadClub() {
		showProgressDialog();
		// A logged-out visitor is sent as user_id "-1", so the page loads without an account.
		String user_id = GlobalContext.getInstance().isLoggedIn() ? GlobalContext.getInstance()
				.getCurrentAccountId() : "-1";
		AsyncTaskExecutor.executeClubHomepageTask(user_id, club_id, new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {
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
				// On error only a toast is shown; club and the views keep whatever the last
				// successful load set.
				if (SportGuruException.getExceptionObject(result) != null) {
					Toast.makeText(ClubHomepage.this, ((Exception) result).getMessage(), Toast.LENGTH_SHORT).show();
				} else {
					club = (Response_Club_Homepage) result;
					showClub(club);
				}
			}
		});
	}

	private void showClub(Response_Club_Homepage club) {
		imageLoader.displayImage(club.getAvatar_large(), image_club_homepage_avatar, options, animateFirstListener);
		text_club_homepage_name.setText(club.getName());
		text_club_homepage_sports.setText(sportNames(club.getFavorite_sport_ids()));
		// join drops empty parts, so a missing city or register time leaves no stray space.
		text_club_homepage_city.setText(join(" ", club.getRegister_city_name(), club.getRegister_time()));
		text_club_homepage_creator.setText("创建人：" + nullToEmpty(club.getCreator_nickname()));
		text_club_homepage_managers.setText("管理员：" + join("，", club.getManager_nicknames()));
		text_club_homepage_location.setText("场地：" + join(" ", club.getLocation_name(), club.getLocation_address()));
		text_club_homepage_verified.setText("认证：" + verified(club));
		text_club_homepage_description.setText(CommonUtils.isEmpty(club.getDescription())
				? getString(R.string.text_item_nearclub_description) : club.getDescription());

		// Counts are the sizes of the avatar lists in the response, with a null list counting as
		// 0; e.g. 3 member avatars and no fans list give "成员 3    粉丝 0".
		int members = club.getMember_avatars() == null ? 0 : club.getMember_avatars().size();
		int fans = club.getFans_avatars() == null ? 0 : club.getFans_avatars().size();
		text_club_homepage_members.setText("成员 " + members + "    粉丝 " + fans);

		text_club_homepage_comment_title.setText("评论（" + club.getComment_number() + "）");
		ratingbar_club_homepage_score.setRating(club.getComment_score());
		// The latest comment line is built only when the count is positive; nullToEmpty keeps
		// missing fields from printing as "null".
		if (club.getComment_number() > 0) {
			text_club_homepage_comment.setText(nullToEmpty(club.getComment_user_nickname()) + "："
					+ nullToEmpty(club.getComment_text()) + "  " + nullToEmpty(club.getComment_date()));
		} else {
			text_club_homepage_comment.setText("暂无评论");
		}

		// The button text follows the server's followed flag; onClick sends the opposite of this
		// same flag.
		button_club_homepage_follow.setText(club.isFollowed_by_me() ? R.string.add_attention_ok : R.string.add_attention);

		// The edit button appears only for the creator or a listed manager; onClick handles its
		// tap under R.id.right_btn_text.
		if (isManager(club)) {
			rightBtnText.setText("编辑");
			rightBtnText.setVisibility(View.VISIBLE);
			rightBtnText.setOnClickListener(this);
		}

		showActivities(club.getRecent_activity_list());
	}

	private void showActivities(List<ActivityForUserAndClubHomepage> activities) {
		// Old rows are removed first because showClub runs after every load, including the reload
		// after following.
		linear_club_homepage_activities.removeAllViews();
		LayoutInflater inflater = getLayoutInflater();
		// A null or empty list shows a single row reading 暂无活动, built from the same row layout.
		if (activities == null || activities.size() == 0) {
			TextView empty = (TextView) inflater.inflate(R.layout.activity_activity_search_history_item,
					linear_club_homepage_activities, false);
			empty.setText("暂无活动");
			linear_club_homepage_activities.addView(empty);
			return;
		}
		for (final ActivityForUserAndClubHomepage activity : activities) {
			TextView row = (TextView) inflater.inflate(R.layout.activity_activity_search_history_item,
					linear_club_homepage_activities, false);
			row.setText(DateTimeUtils.toLongString(activity.getStart()) + "  " + nullToEmpty(activity.getTitle()));
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					// The event id goes to ActivityHomepage as a String extra under activity_id.
					bundle.putString("activity_id", String.valueOf(activity.getId()));
					startActivity(ActivityHomepage.class, bundle, false);
				}
			});
			linear_club_homepage_activities.addView(row);
		}
	}

	private boolean isManager(Response_Club_Homepage club) {
		String user_id = GlobalContext.getInstance().getCurrentAccountId();
		// With no current account id nobody counts as a manager.
		if (CommonUtils.isEmpty(user_id)) {
			return false;
		}
		// E.g. id "7" matches creator 7 by string comparison; otherwise it must appear in
		// manager_ids, so [3, 7] also qualifies. For that lookup the id is parsed with
		// Integer.valueOf and must be numeric.
		if (user_id.equals(String.valueOf(club.getCreator_id()))) {
			return true;
		}
		return club.getManager_ids() != null && club.getManager_ids().contains(Integer.valueOf(user_id));
	}

	@Override
	public void onClick(View v) {
		// Before the first successful load there is no club to act on, so every tap is ignored.
		if (club == null) {
			return;
		}
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.button_club_homepage_follow:
			// Logged-out users are sent to login instead of toggling.
			if (GlobalContext.getInstance().isLoggedIn()) {
				changeFollowing(!club.isFollowed_by_me());
			} else {
				switch2LoginActivity(null, false);
			}
			break;
		case R.id.layout_club_homepage_members:
			// Members and edit receive the club id as an int from the response, unlike the String
			// club_id this screen reads.
			bundle.putInt("club_id", club.getId());
			bundle.putString("filter", "");
			startActivity(ClubMember.class, bundle, false);
			break;
		case R.id.layout_club_homepage_comment:
			// The comments screen gets the id as a String under uid, with is_club set true.
			bundle.putString("uid", String.valueOf(club.getId()));
			bundle.putBoolean("is_club", true);
			startActivity(CommentMoreActivity.class, bundle, false);
			break;
		case R.id.right_btn_text:
			bundle.putInt("club_id", club.getId());
			bundle.putBoolean("isUpdate", true);
			startActivity(ClubEdit.class, bundle, false);
			break;
		default:
			break;
		}
	}

	private void changeFollowing(final boolean follow) {
		showProgressDialog();
		String user_id = GlobalContext.getInstance().getCurrentAccountId();
		String token = GlobalContext.getInstance().getToken();
		AsyncTaskExecutor.OnAsyncTaskExecutedListener listener = new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {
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
					Toast.makeText(ClubHomepage.this, ((Exception) result).getMessage(), Toast.LENGTH_SHORT).show();
				} else if (((Response_Common) result).getResult()) {
					loadClub();
				} else {
					// A false result leaves the page unchanged and only shows a toast.
					Toast.makeText(ClubHomepage.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
				}
			}
		};
		// follow is the opposite of the last loaded followed flag, chosen in onClick.
		if (follow) {
			AsyncTaskExecutor.executeClubFollowingCreateTask(user_id, token, club_id, listener);
		} else {
			AsyncTaskExecutor.executeClubFollowingDestroyTask(user_id, token, club_id, listener);
		}
	}

	private String sportNames(List<Integer> ids) {
		StringBuilder names = new StringBuilder();
		if (ids != null) {
			for (Integer id : ids) {
				// Sport names come from the local sport table; ids with no row there are skipped,
				// e.g. [1, 5] with only 1 known shows just sport 1's name.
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

	private String verified(Response_Club_Homepage club) {
		// Each true flag contributes its label and each false flag passes null instead; if the
		// joined text is empty, the accreditation_false string is shown.
		String text = join("，", club.isVerified_mobilephone() ? "手机" : null, club.isVerified_email() ? "邮箱" : null,
				club.isVerified_id_card() ? "身份证" : null, club.isVerified_weibo() ? "微博" : null,
				club.isVerified_weixin() ? "微信" : null, club.isVerified_qq() ? "QQ" : null);
		return CommonUtils.isEmpty(text) ? getString(R.string.accreditation_false) : text;
	}

	private static String join(String separator, List<String> parts) {
		// A null list gives ""; otherwise the list is copied to an array for the varargs join.
		return parts == null ? "" : join(separator, parts.toArray(new String[parts.size()]));
	}

	private static String join(String separator, String... parts) {
		StringBuilder text = new StringBuilder();
		for (String part : parts) {
			// Parts that CommonUtils.isEmpty reports empty are skipped, and the separator goes
			// only between kept parts: if b is skipped, join(" ", "a", b, "c") gives "a c".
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
		// Needed because Java string concatenation would print a null as "null".
		return text == null ? "" : text;
	}
}
