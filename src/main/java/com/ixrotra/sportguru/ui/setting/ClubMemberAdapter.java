/*
 * Turns ClubMemberBean items into member rows that show an avatar, a gender icon, the nickname,
 * the age and a star score. The list given to the constructor backs the ArrayAdapter, and
 * addClubMembers appends to it as pages arrive. getView reuses recycled row views through a
 * ViewHolder kept in each view's tag. It loads avatars asynchronously through the shared
 * ImageLoader with one set of display options built in the constructor.
 */
package com.ixrotra.sportguru.ui.setting;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.ClubMemberBean;
import com.ixrotra.sportguru.support.utils.DateTimeUtils;
import com.ixrotra.sportguru.support.utils.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class ClubMemberAdapter extends ArrayAdapter<ClubMemberBean> {
	private Context context;
	private LayoutInflater inflater;
	private int resourceId;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private Resources resources;
	private ImageLoadingListener animateFirstListener = new ImageUtils.AnimateFirstDisplayListener();


	/**
	 * These per-member fields and viewHolder are instance state that every getView call
	 * overwrites, so after any call they describe only the row bound most recently.
	 */
	private String userid = null;
	private String usernickname = null;
	private String username = null;
	private String userPortraitUrl = null;
	private String memberid = null;

	private boolean self_ismanager = false;
	private String clubUid;
	private String status;// 用户在球会中的当前状态

	private boolean is_manager = false;
	private boolean is_creator = false;
	private boolean is_self = false;

	private ViewHolder viewHolder = null;

	public ClubMemberAdapter(final Context context, final int resourceId,
			final List<ClubMemberBean> memberList) {
		super(context, resourceId, memberList);

		this.context = context;
		inflater = LayoutInflater.from(context);
		this.resourceId = resourceId;

		resources = context.getResources();

		this.clubUid = clubUid;

		// Avatars show ic_empty while loading, for an empty URI and on failure. They are cached in
		// memory and on disk, follow EXIF orientation, are stretched to the view size and are
		// drawn with corners rounded to a radius of 20 pixels.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_empty)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_empty).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new RoundedBitmapDisplayer(20)).build();
		
	}

	/**
	 * ArrayAdapter.add notifies observers on each call unless notify-on-change has been turned
	 * off. members must not be null.
	 */
	public void addClubMembers(List<ClubMemberBean> members) {
		for (ClubMemberBean member : members) {
			this.add(member);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ClubMemberBean info = this.getItem(position);
		userid = GlobalContext.getInstance().getCurrentAccountId();
		is_manager = info.isIs_administrator();
		is_self = info.isIs_self();
		status = info.getStatus();
		memberid = String.valueOf(info.getMember_id());
		username = info.getName();
		usernickname = info.getScreen_name();
		userPortraitUrl = info.getProfile_image_url();

		// A null convertView means no recycled row is available. A new row is then inflated
		// against parent without being attached, and its child views are looked up once and kept
		// in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(resourceId, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.portraitPicture = (ImageView) convertView.findViewById(R.id.headpicture);
			viewHolder.genderPicture = (ImageView) convertView.findViewById(R.id.genderpicture);
			viewHolder.nicknameText = (TextView) convertView.findViewById(R.id.nickname);
			viewHolder.ageText = (TextView) convertView.findViewById(R.id.age);
			viewHolder.scoreRatingBar = (RatingBar) convertView.findViewById(R.id.score);
			viewHolder.statusText = (TextView) convertView.findViewById(R.id.registration_status);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A row may be recycled from another member. With no URL, the load still pending for this
		// ImageView is cancelled so the old member's avatar cannot arrive later, and the
		// placeholder is set directly.
		if(info.getProfile_image_url()!=null && !info.getProfile_image_url().equals("")){
			imageLoader.displayImage(info.getProfile_image_url(),
					viewHolder.portraitPicture, options, animateFirstListener);	
		} else {
			imageLoader.cancelDisplayTask(viewHolder.portraitPicture);
			viewHolder.portraitPicture.setImageResource(R.drawable.ic_empty);
		}
		
		String gender = info.getGender();
		String nickname = info.getScreen_name();
		// Age is derived from the birthday by DateTimeUtils.getAge and shown with a years suffix.
		int age = DateTimeUtils.getAge(info.getBirthday());
		float score = info.getScore();
		info.getParticipation_count();

		viewHolder.nicknameText.setText(nickname);

		// Only the exact string "男" selects the male icon. Any other value, including null, shows
		// the female icon.
		if ("男".equals(gender)) {
			Drawable drawable = resources.getDrawable(R.drawable.ic_male);
			viewHolder.genderPicture.setImageDrawable(drawable);
		} else {
			Drawable drawable = resources.getDrawable(R.drawable.ic_female);
			viewHolder.genderPicture.setImageDrawable(drawable);
		}
		viewHolder.ageText.setText(String.valueOf(age) + "岁");
			
		// The score goes to the RatingBar unchanged, so it is read on that bar's own star scale.
		viewHolder.scoreRatingBar.setRating(score);
		
		return convertView;
	}

	/**
	 * Holds a row's child views so getView skips findViewById on reused rows.
	 */
	private class ViewHolder {
		private ImageView portraitPicture; // 头像
		private ImageView genderPicture;// 性别图片
		private TextView nicknameText; // 昵称
		private TextView ageText; // 年龄
		private RatingBar scoreRatingBar; // 分数星星
		private TextView scoreText; // 分数
		private TextView statusText; // 会员状态

	}
}
