/*
 * Binds a list of SGActivity items to recycled row views for an event list. getView reuses each
 * row's widgets through a ViewHolder kept in the row's tag. It fills the title, sport icon,
 * poster, distance, start time, price, organizer details and a status badge, plus up to four
 * follower avatars when the adapter is in attention mode. Images load through the shared
 * ImageLoader using one options object built in the constructor. setLinister then attaches click
 * handlers that open the comment screen or a full-size image, using the sport icon id that getView
 * left in the sportResId field.
 */
package com.ixrotra.sportguru.ui.fragmenti;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.SGActivity;
import com.ixrotra.sportguru.bean.SportCategoryWithBubble;
import com.ixrotra.sportguru.bean.Ticket;
import com.ixrotra.sportguru.dao.database.SportDBTask;
import com.ixrotra.sportguru.support.utils.CommonUtils;
import com.ixrotra.sportguru.support.utils.DateTimeUtils;
import com.ixrotra.sportguru.support.utils.ImageUtils;
import com.ixrotra.sportguru.ui.ShowBigImageActivity;
import com.ixrotra.sportguru.ui.event.ActivityComment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class ActivityListAdapter extends ArrayAdapter<SGActivity> {

	private int resourceId;

	// 缓存imagetoLoader
	private ImageLoader imageLoader = ImageLoader.getInstance();

	private ImageLoadingListener animateFirstListener = new ImageUtils.AnimateFirstDisplayListener();

	/**
	 * Holds the holder of the row bound most recently; every getView call reassigns it, so it only
	 * has meaning within one call.
	 */
	private ViewHolder viewHolder = null;

	/**
	 * When true, getView hides the four follower avatar slots and fills one per following
	 * thumbnail URL. Rows already on screen keep their look until they are bound again after
	 * setAttention.
	 */
	private boolean isAttention = false;// 是否是关注列表
	
	/**
	 * Drawable id of the sport icon for the row being bound. It is reset to -1 at the start of
	 * each getView and read by setLinister, which copies it because the next bind overwrites it.
	 */
	int sportResId = -1;

	private LayoutInflater inflater;

	public ActivityListAdapter(Context context, int textViewResourceId,
			List<SGActivity> objects) {
		super(context, textViewResourceId, objects);
		resourceId = textViewResourceId;
		// options and context are declared further down without initialisers, so the values
		// assigned in this constructor stay in place.
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// One options object serves every image load: ic_empty shows while loading, for an empty
		// URI and on failure, and results are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_empty)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_empty).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new RoundedBitmapDisplayer(0)).build();
	}

	private DisplayImageOptions options;
	private Context context;

	public boolean isAttention() {
		return isAttention;
	}

	public void setAttention(boolean isAttention) {
		this.isAttention = isAttention;
	}

	public void addActivityList(List<SGActivity> activityList) {
		for (SGActivity activity : activityList) {
			add(activity);
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SGActivity activity = getItem(position);

		// A null convertView means no recycled row is available, so the row is inflated and its
		// widgets are looked up once and stored in the tag. Otherwise the stored holder is reused,
		// and every widget below must be set again because it may still show another item's
		// values.
		if (convertView == null) {
			convertView = inflater.inflate(resourceId, parent, false);

			viewHolder = new ViewHolder();
			// 该活动当前状态

			viewHolder.text_item_activity_status = (TextView) convertView
					.findViewById(R.id.text_item_activity_status);
			// 评价该活动
			viewHolder.text_item_activity_comment = (TextView) convertView
					.findViewById(R.id.text_item_activity_comment);
			// 评价下划线
			viewHolder.view_item_activity_comment_line = convertView
					.findViewById(R.id.view_item_activity_comment_line);

			viewHolder.text_item_activity_name = (TextView) convertView
					.findViewById(R.id.text_item_activity_name);

			// 运动类型
			viewHolder.image_item_activity_type = (ImageView) convertView
					.findViewById(R.id.image_item_activity_type);

			viewHolder.text_item_activity_distance = (TextView) convertView
					.findViewById(R.id.text_item_activity_distance);

			viewHolder.text_item_activity_register_date = (TextView) convertView
					.findViewById(R.id.text_item_activity_register_date);

			viewHolder.text_item_activity_address = (TextView) convertView
					.findViewById(R.id.text_item_activity_address);

			// 活动组织者昵称
			viewHolder.text_item_activity_organizer_nick = (TextView) convertView
					.findViewById(R.id.text_item_activity_organizer_nick);

			viewHolder.text_item_activity_price = (TextView) convertView
					.findViewById(R.id.text_item_activity_price);

			// 组织者性别
			viewHolder.image_item_activity_gender = (ImageView) convertView
					.findViewById(R.id.image_item_activity_gender);

			// 组织者评分
			viewHolder.rating_item_activity_score = (RatingBar) convertView
					.findViewById(R.id.rating_item_activity_score);

			viewHolder.image_item_activity_poster = (ImageView) convertView
					.findViewById(R.id.image_item_activity_poster);

			viewHolder.linear_item_activity_gender_and_age = (LinearLayout) convertView
					.findViewById(R.id.linear_item_activity_gender_and_age);

			viewHolder.text_item_activity_age = (TextView) convertView
					.findViewById(R.id.text_item_activity_age);

			// 头像
			viewHolder.image_item_activity_head_0 = (ImageView) convertView
					.findViewById(R.id.image_item_activity_head_0);
			viewHolder.image_item_activity_head_1 = (ImageView) convertView
					.findViewById(R.id.image_item_activity_head_1);
			viewHolder.image_item_activity_head_2 = (ImageView) convertView
					.findViewById(R.id.image_item_activity_head_2);
			viewHolder.image_item_activity_head_3 = (ImageView) convertView
					.findViewById(R.id.image_item_activity_head_3);
			// 个人还是俱乐部
			viewHolder.image_item_activity_isclub = (ImageView) convertView
					.findViewById(R.id.image_item_activity_isclub);

			convertView.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.text_item_activity_name.setText(activity.getTitle());
		
		// Reset for each row so that a missing sport type, or an id with no sport record, leaves
		// -1 instead of the previous row's icon id.
		sportResId = -1;
		if (!TextUtils.isEmpty(activity.getSportTypeId())) {
			SportCategoryWithBubble sport = SportDBTask.get(activity
					.getSportTypeId());

			if (sport != null) {
				String picName = sport.getSport_image_default();
				// Turns the sport's default image name into a drawable id at run time;
				// Resources.getIdentifier returns 0 when no drawable has that name.
				sportResId = context
						.getResources()
						.getIdentifier(picName, "drawable",
								context.getPackageName());
			}

		}

		viewHolder.image_item_activity_type.setImageResource(sportResId);

		// 活动海报
		if(activity.getOriginal_pic_urls().size()>0){
			imageLoader.displayImage(
					activity.getOriginal_pic_urls().get(0),
					viewHolder.image_item_activity_poster, options,
					animateFirstListener);
		}else{
			viewHolder.image_item_activity_poster.setImageResource(sportResId);
		}
		String distance = String.format(context.getResources().getString(
				R.string.text_item_nearclub_distance), activity.getDistance());
		viewHolder.text_item_activity_distance.setText(distance);// 距离

		String time = DateTimeUtils.toLongString(activity.getStart());
		// Drops the first five characters of the formatted start time, so that string must be at
		// least five characters long.
		viewHolder.text_item_activity_register_date.setText(time.substring(5));

		viewHolder.text_item_activity_address.setText(activity
				.getLocationName());

		// A null ticket list shows as free. An empty list goes to setPrice and also ends as free,
		// because both price bounds stay 0.
		if (activity.getTicketList() != null) {
			setPrice(activity.getTicketList(),
					viewHolder.text_item_activity_price);
		} else {
			viewHolder.text_item_activity_price.setText("免费");
		}

		Resources resources = context.getResources();
		// Club rows always get the blue background, the club icon and a hidden age. User rows show
		// the age and pick blue with the male icon for gender 男, or pink with the female icon for
		// any other non-null gender.
		if (activity.isClub_organized()) {
			// 俱乐部组织的活动
			viewHolder.linear_item_activity_gender_and_age
					.setBackgroundResource(R.color.blue);
			viewHolder.image_item_activity_gender
					.setImageResource(R.drawable.club);
			viewHolder.text_item_activity_age.setVisibility(View.GONE);

			viewHolder.image_item_activity_isclub
					.setImageResource(R.drawable.organiser_head);
			viewHolder.text_item_activity_organizer_nick.setText(activity
					.getOrganizerClubName());

			viewHolder.rating_item_activity_score.setRating((float) activity
					.getOrganizerClubScore());
		} else {

			viewHolder.text_item_activity_age.setVisibility(View.VISIBLE);
			viewHolder.image_item_activity_isclub
					.setImageResource(R.drawable.organiser_head);

			viewHolder.text_item_activity_organizer_nick.setText(activity
					.getOrganizerUserNickname());
			// 设置评分
			float score = (float) activity.getOrganizerUserScore();

			viewHolder.rating_item_activity_score.setRating((float) score);
			viewHolder.image_item_activity_gender.setVisibility(View.VISIBLE);
			if (activity.getOrganizerUserGender() != null) {
				if (activity.getOrganizerUserGender().equals("男")) {
					Drawable icon = resources.getDrawable(R.drawable.ic_male);
					viewHolder.linear_item_activity_gender_and_age
							.setBackgroundResource(R.color.blue);
					viewHolder.image_item_activity_gender
							.setImageDrawable(icon);
				} else {
					Drawable icon = resources.getDrawable(R.drawable.ic_female);
					viewHolder.linear_item_activity_gender_and_age
							.setBackgroundResource(R.color.pink);
					viewHolder.image_item_activity_gender
							.setImageDrawable(icon);
				}
			}

			// The age shown is derived from the organizer's birthday through DateTimeUtils.getAge.
			int age = DateTimeUtils.getAge(activity.getOrganizerUserBirthday());
			viewHolder.text_item_activity_age.setText(String.valueOf(age));

		}

		// status must be non-null, since equals is called on it. Every branch sets white text and
		// a branch-specific background. The comment link and its underline show only for 等待评价 and
		// 正在点评, and then only when nobody is logged in or the organizer uid does not match the id
		// held by GlobalContext.
		String status = activity.getStatus();
		viewHolder.text_item_activity_status.setText(status);
		if (status.equals("接受报名")) {
			viewHolder.text_item_activity_status.setTextColor(resources
					.getColor(R.color.white));// 设置字体颜色

			viewHolder.text_item_activity_status.setBackgroundColor(resources
					.getColor(R.color.text_background_activity_status_r));
			
			viewHolder.text_item_activity_comment.setVisibility(View.GONE);
			viewHolder.view_item_activity_comment_line.setVisibility(View.GONE);

		} else if (status.equals("已报满")) {
			viewHolder.text_item_activity_status.setTextColor(resources
					.getColor(R.color.white));// 设置字体颜色

			viewHolder.text_item_activity_status.setBackgroundColor(resources
					.getColor(R.color.pink));
			
			viewHolder.text_item_activity_comment.setVisibility(View.GONE);
			viewHolder.view_item_activity_comment_line.setVisibility(View.GONE);

		} else if (status.equals("暂停报名")) {
			viewHolder.text_item_activity_status.setTextColor(resources
					.getColor(R.color.white));// 设置字体颜色

			viewHolder.text_item_activity_status.setBackgroundColor(resources
					.getColor(R.color.text_background_activity_status_p));
			
			viewHolder.text_item_activity_comment.setVisibility(View.GONE);
			viewHolder.view_item_activity_comment_line.setVisibility(View.GONE);

		} else if (status.equals("运动中")) {
			viewHolder.text_item_activity_status.setTextColor(resources
					.getColor(R.color.white));// 设置字体颜色

			viewHolder.text_item_activity_status.setBackgroundColor(resources
					.getColor(R.color.text_background_activity_status_e));
			
			viewHolder.text_item_activity_comment.setVisibility(View.GONE);
			viewHolder.view_item_activity_comment_line.setVisibility(View.GONE);

		} else if (status.equals("等待评价")) {
			viewHolder.text_item_activity_status.setTextColor(resources
					.getColor(R.color.white));// 设置字体颜色

			viewHolder.text_item_activity_status.setBackgroundColor(resources
					.getColor(R.color.text_background_activity_status_c));

			if (GlobalContext.getInstance().isLoggedIn()) {
				// The emptiness check comes first, so equals is only reached for a uid that
				// CommonUtils.isEmpty does not treat as empty. An empty uid falls to the else
				// branch and shows the link.
				if (!CommonUtils.isEmpty(activity.getOrganizerUserUid()) && activity.getOrganizerUserUid().equals(
						GlobalContext.getInstance().getCurrentAccountId())) {
					viewHolder.text_item_activity_comment.setVisibility(View.GONE);
					viewHolder.view_item_activity_comment_line.setVisibility(View.GONE);
				} else {
					viewHolder.text_item_activity_comment.setVisibility(View.VISIBLE);
					viewHolder.view_item_activity_comment_line.setVisibility(View.VISIBLE);
				}
			} else {
				viewHolder.text_item_activity_comment.setVisibility(View.VISIBLE);
				viewHolder.view_item_activity_comment_line.setVisibility(View.VISIBLE);
			}

		} else if (status.equals("正在点评")) {
			viewHolder.text_item_activity_status.setTextColor(resources
					.getColor(R.color.white));// 设置字体颜色

			viewHolder.text_item_activity_status.setBackgroundColor(resources
					.getColor(R.color.text_background_activity_status_c));

			if (GlobalContext.getInstance().isLoggedIn()) {
				// Same outcome as the 等待评价 branch, reached in three steps: an empty uid shows the
				// link, and a uid equal to GlobalContext's user id hides it.
				if (CommonUtils.isEmpty(activity.getOrganizerUserUid())) {
					viewHolder.text_item_activity_comment.setVisibility(View.VISIBLE);
					viewHolder.view_item_activity_comment_line.setVisibility(View.VISIBLE);

				} else if (activity.getOrganizerUserUid().equals(
						GlobalContext.getInstance().getUser_id())) {
					viewHolder.text_item_activity_comment.setVisibility(View.GONE);
					viewHolder.view_item_activity_comment_line.setVisibility(View.GONE);
				} else {
					viewHolder.text_item_activity_comment.setVisibility(View.VISIBLE);
					viewHolder.view_item_activity_comment_line.setVisibility(View.VISIBLE);
				}
			} else {
				viewHolder.text_item_activity_comment.setVisibility(View.VISIBLE);
				viewHolder.view_item_activity_comment_line.setVisibility(View.VISIBLE);
			}

		} else {
			viewHolder.text_item_activity_status.setTextColor(resources
					.getColor(R.color.white));// 设置字体颜色

			viewHolder.text_item_activity_status.setBackgroundColor(resources
					.getColor(R.color.text_background_activity_status_s));
			
			viewHolder.text_item_activity_comment.setVisibility(View.GONE);
			viewHolder.view_item_activity_comment_line.setVisibility(View.GONE);

		}

		// 关注人为照片
		if(isAttention){
			viewHolder.image_item_activity_head_0.setVisibility(View.GONE);
			viewHolder.image_item_activity_head_1.setVisibility(View.GONE);
			viewHolder.image_item_activity_head_2.setVisibility(View.GONE);
			viewHolder.image_item_activity_head_3.setVisibility(View.GONE);
			
			
			if(activity.getFollowing_thumbnail_urls()!=null&&activity.getFollowing_thumbnail_urls().size() != 0){
				for(int i = 0;i<activity.getFollowing_thumbnail_urls().size();i++){
					showImageView(viewHolder, i,activity.getFollowing_thumbnail_urls().get(i));
				}
			}
			
		}
		// Listeners are attached on every bind, not only on inflation, because a recycled row must
		// point at its new position.
		setLinister(viewHolder, position);
		return convertView;
	}

	private void setPrice(List<Ticket> ticketList, TextView textview) {

		// maxPrice starts at 0, so it never drops below 0. minPrice takes the first ticket's price
		// at i == 0 and after that can only fall.
		double maxPrice = 0;
		double minPrice = 0;
		
		for (int i = 0; i < ticketList.size(); i++) {
			if (ticketList.get(i).getTicket_price() > maxPrice) {
				maxPrice = ticketList.get(i).getTicket_price();
			}

			if (i == 0) {
				minPrice = ticketList.get(i).getTicket_price();
			}

			if (ticketList.get(i).getTicket_price() < minPrice) {
				minPrice = ticketList.get(i).getTicket_price();
			}
		}

		// Traces: prices 20 and 50 give bounds 20.0 and 50.0 and the text 20.0~~50.0元; prices 0
		// and 50 give 免费~~50.0元; a single 30 gives 30.0元. The doubles print with a decimal point
		// because they are concatenated directly.
		if ((maxPrice == minPrice) && (maxPrice == 0)) {
			textview.setText("免费");
		} else if ((maxPrice == minPrice) && (minPrice != 0)) {
			textview.setText(minPrice + "元");
		} else if ((minPrice == 0) && (maxPrice > 0)) {
			textview.setText("免费" + "~~" + maxPrice + "元");
		} else {
			textview.setText(minPrice + "~~" + maxPrice + "元");
		}

	}

	// 加载关注者头像
	private void showImageView(ViewHolder viewHolder,int i,String headImage) {

		// Maps a slot index to one of the four head ImageViews; an index of 4 or more matches no
		// case and is dropped.
		switch (i) {
		case 0:
			
			ImageView image_activity_head_0 = viewHolder.image_item_activity_head_0;
			showImageView(image_activity_head_0, headImage);
			break;

		case 1:
			ImageView image_activity_head_1 = viewHolder.image_item_activity_head_1;
			showImageView(image_activity_head_1, headImage);
			break;

		case 2:
			ImageView image_activity_head_2 = viewHolder.image_item_activity_head_2;
			showImageView(image_activity_head_2, headImage);
			break;
		case 3:

			ImageView image_activity_head_3 = viewHolder.image_item_activity_head_3;
			showImageView(image_activity_head_3, headImage);
			break;
		}
	}

	
	private void showImageView(ImageView imageview,String headImage){
		// The tag is set to the URL just before the check, so the load runs whenever headImage is
		// non-null. A null URL leaves only the ic_empty placeholder, and the slot is made visible
		// in either case.
		imageview.setTag(headImage);
		imageview.setImageResource(R.drawable.ic_empty);

		if (imageview.getTag() != null
				&& imageview.getTag().equals(headImage)) {
			imageLoader.displayImage(headImage,
					imageview, options,
					animateFirstListener);
		}
		imageview.setVisibility(View.VISIBLE);
	}

	/**
	 * Caches a row's child views so a recycled row skips findViewById; one instance lives in the
	 * tag of each inflated row.
	 */
	private class ViewHolder {
		private ImageView image_item_activity_type, image_item_activity_poster,
				image_item_activity_gender, image_item_activity_head_0,
				image_item_activity_head_1, image_item_activity_head_2,
				image_item_activity_head_3, image_item_activity_isclub;
		private TextView text_item_activity_name, text_item_activity_distance,
				text_item_activity_register_date, text_item_activity_address,
				text_item_activity_organizer_nick, text_item_activity_price,
				text_item_activity_status, text_item_activity_comment,text_item_activity_age;
		private View view_item_activity_comment_line ;	
		private RatingBar rating_item_activity_score;
		private TextView countdownText;// 显示剩余时间

		private LinearLayout linear_item_activity_gender_and_age;

	}

	/**
	 * Both handlers look the item up again through getItem(position) at click time, so they see
	 * the adapter's contents when clicked rather than when bound.
	 */
	private void setLinister(final ViewHolder viewHolder, final int position) {
		// Copied now because sportResId is overwritten when the next row binds, and the poster
		// handler needs this row's value.
		final int rowSportResId = sportResId;
		viewHolder.text_item_activity_comment
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(context,
								ActivityComment.class);
						Bundle bundle = new Bundle();
						// Sends the whole activity as a Parcelable, plus its registered user count
						// under the key RegisteredUserCount.
						bundle.putParcelable("activity", getItem(position));
						bundle.putInt("RegisteredUserCount", getItem(position).getRegisteredUserCount());
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				});
		
		viewHolder.image_item_activity_poster.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(context, ShowBigImageActivity.class);
				Bundle bundle = new Bundle();
				// image_from tells the viewer what imagePath holds: 0 with the first poster URL,
				// or 2 with this row's sport drawable id as a decimal string. That id is -1 when
				// the row had no sport record.
				if(getItem(position).getOriginal_pic_urls().size()>0){
					bundle.putString("imagePath",
							getItem(position).getOriginal_pic_urls().get(0));
					bundle.putInt("image_from",0);
				}else{
					bundle.putString("imagePath",
							String.valueOf(rowSportResId));
					bundle.putInt("image_from",2);
				}
				
				intent.putExtras(bundle);

				// The next line casts context to Activity to set the transition, so the adapter
				// must be built with an Activity context; any other Context throws
				// ClassCastException after the new screen has started.
				context.startActivity(intent);
				 ((Activity) context).overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);

			}
		});
	}

}
