/*
 * Binds UserBean rows to the followed-user list. Each row shows the name, age from birthday, a
 * gender badge, the description or a fallback text, the distance, up to four favourite-sport icons
 * and an avatar. Rows are recycled through a ViewHolder stored as the view's tag, so every field
 * is set on each bind to overwrite the previous user's data. The caller's list is shared and
 * changed in place by addItem and clear, and both notify the list view. Sport icons are resolved
 * from the local sport table and drawable names; avatars go through the shared Universal Image
 * Loader with rounded corners and disk and memory caching.
 */
package com.ixrotra.sportguru.ui.setting.attention;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.SportCategoryWithBubble;
import com.ixrotra.sportguru.bean.UserBean;
import com.ixrotra.sportguru.dao.database.SportDBTask;
import com.ixrotra.sportguru.support.utils.DateTimeUtils;
import com.ixrotra.sportguru.support.utils.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class AttentionUserAdapter extends BaseAdapter {

	private Context context;
	private List<UserBean> userBeanList;
	/**
	 * Process-wide loader; Universal Image Loader needs its configuration set before displayImage
	 * is called.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new ImageUtils.AnimateFirstDisplayListener();

	public AttentionUserAdapter(Context context, List<UserBean> userBeanList) {
		this.context = context;
		this.userBeanList = userBeanList;

		// One options set serves all rows: the empty drawable covers loading, an empty URI and
		// failure, and RoundedBitmapDisplayer(20) rounds the corners with a 20-pixel radius.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_empty)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_empty).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new RoundedBitmapDisplayer(20)).build();
	}

	/**
	 * Skips any user already present according to List.contains, which relies on UserBean's
	 * equals, so overlapping pages don't duplicate rows.
	 */
	public void addItem(List<UserBean> userBeanList) {
		for (UserBean user : userBeanList) {
			if (!this.userBeanList.contains(user))
				this.userBeanList.add(user);
		}
		notifyDataSetChanged();
	}

	/**
	 * Empties the shared list and notifies the view even when the list was already empty, so the
	 * view redraws either way.
	 */
	public void clear() {
		if (userBeanList != null && userBeanList.size() > 0) {
			for (int i = 0; i < userBeanList.size(); i++) {
				userBeanList.remove(i);
			}
			userBeanList.clear();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return userBeanList == null ? 0 : userBeanList.size();
	}

	@Override
	public UserBean getItem(int position) {
		return userBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across reloads.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserBean temp = getItem(position);

		ViewHolder holder;
		// Child views are inflated and looked up only for a fresh row; recycled rows reuse the
		// holder from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_attention_user_list, parent, false);

			holder = new ViewHolder();
			holder.image_item_attention_user_avatar = (ImageView) convertView
					.findViewById(R.id.image_item_attention_user_avatar);
			holder.image_item_attention_user_type0 = (ImageView) convertView
					.findViewById(R.id.image_item_attention_user_type0);
			holder.image_item_attention_user_type1 = (ImageView) convertView
					.findViewById(R.id.image_item_attention_user_type1);
			holder.image_item_attention_user_type2 = (ImageView) convertView
					.findViewById(R.id.image_item_attention_user_type2);
			holder.image_item_attention_user_type3 = (ImageView) convertView
					.findViewById(R.id.image_item_attention_user_type3);
			holder.image_item_attention_user_gender = (ImageView) convertView
					.findViewById(R.id.image_item_attention_user_gender);

			holder.text_item_attention_user_age = (TextView) convertView
					.findViewById(R.id.text_item_attention_user_age);
			holder.text_item_attention_user_name = (TextView) convertView
					.findViewById(R.id.text_item_attention_user_name);
			holder.text_item_attention_user_description = (TextView) convertView
					.findViewById(R.id.text_item_attention_user_description);
			holder.text_item_attention_user_distance = (TextView) convertView
					.findViewById(R.id.text_item_attention_user_distance);
			holder.linear_item_attention_user_gender_and_age = (LinearLayout) convertView
					.findViewById(R.id.linear_item_attention_user_gender_and_age);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Any gender other than the male literal, null included, gets the female icon and the pink
		// background.
		String gender = temp.getGender();
		// Age comes from the birthday through DateTimeUtils, and whatever that helper returns is
		// shown as a number.
		int age = DateTimeUtils.getAge(temp.getBirthday());

		if ("男".equals(gender)) {
			Drawable drawable = context.getResources().getDrawable(
					R.drawable.ic_male);
			holder.image_item_attention_user_gender.setImageDrawable(drawable);
			holder.linear_item_attention_user_gender_and_age
					.setBackgroundResource(R.color.blue);
		} else {
			Drawable drawable = context.getResources().getDrawable(
					R.drawable.ic_female);
			holder.image_item_attention_user_gender.setImageDrawable(drawable);
			holder.linear_item_attention_user_gender_and_age
					.setBackgroundResource(R.color.pink);
		}

		holder.text_item_attention_user_age.setText(String.valueOf(age));
		// A null or empty description falls back to the generic description string resource.
		if (temp.getDescription() != null
				&& !temp.getDescription().equals("")) {
			holder.text_item_attention_user_description.setText(temp
					.getDescription());
		} else {
			holder.text_item_attention_user_description.setText(context
					.getResources().getString(
							R.string.text_item_nearclub_description));
		}

		// The distance is printed as-is with a km suffix, so 1.5 becomes "1.5km".
		holder.text_item_attention_user_distance.setText(String.format("%skm",
				temp.getDistance()));

		// Up to four favourite sport icons; unused slots are hidden
		for (int i = 0; i < 4; i++) {
			// Slot i is hidden when the user has no favourite at that index: with two favourites,
			// slots 0 and 1 are filled and slots 2 and 3 are hidden.
			if (temp.getFavorite_sport_ids() == null
					|| temp.getFavorite_sport_ids().size() == 0
					|| temp.getFavorite_sport_ids().size() <= i) {
				showView(i, holder, null);
				continue;
			}
			// Each id is cast to String for the local sport lookup; an unknown id gives null,
			// which hides the slot.
			SportCategoryWithBubble sport = SportDBTask.get((String) temp
					.getFavorite_sport_ids().get(i));
			if (sport != null) {
				String picName = sport.getSport_image_default();
				// The sport's default image name is resolved to a drawable id in this package; an
				// id of 0 means no such resource exists, which also hides the slot.
				int id = context.getResources().getIdentifier(picName,
						"drawable", context.getPackageName());
				Drawable drawable = id != 0 ? context.getResources().getDrawable(id) : null;
				showView(i, holder, drawable);
			} else {
				showView(i, holder, null);
			}
		}

		holder.text_item_attention_user_name.setText(temp.getScreen_name());
		// The tag and a placeholder are set first, so a recycled row never briefly shows the
		// previous user's avatar.
		holder.image_item_attention_user_avatar
				.setTag(temp.getProfile_image_url());
		holder.image_item_attention_user_avatar.setImageResource(R.drawable.ic_empty);
		// Because the tag was just set to this URL, this branch is taken only when the URL is
		// null, which shows a gender default; any non-null URL goes to the image loader.
		if (holder.image_item_attention_user_avatar.getTag() == null
				|| !holder.image_item_attention_user_avatar.getTag().equals(
						temp.getProfile_image_url())) {
			if ("女".equals(temp.getGender())) {
				holder.image_item_attention_user_avatar
						.setImageResource(R.drawable.ic_avatar_female);
			} else
				holder.image_item_attention_user_avatar
						.setImageResource(R.drawable.ic_avatar_male);
		} else {
			imageLoader.displayImage(temp.getProfile_image_url(),
					holder.image_item_attention_user_avatar, options,
					animateFirstListener);
		}
		return convertView;
	}

	/**
	 * Maps slot indexes 0 to 3 onto their ImageViews; any other index is ignored.
	 */
	private void showView(int i, ViewHolder holder, Drawable drawable) {
		switch (i) {
		case 0:
			showView(holder.image_item_attention_user_type0, drawable);
			break;
		case 1:
			showView(holder.image_item_attention_user_type1, drawable);
			break;
		case 2:
			showView(holder.image_item_attention_user_type2, drawable);
			break;
		case 3:
			showView(holder.image_item_attention_user_type3, drawable);
			break;
		default:
			break;
		}
	}

	/**
	 * A null drawable hides the view with GONE so the remaining icons close up; otherwise the view
	 * is shown with the image.
	 */
	private void showView(ImageView imageview, Drawable drawable) {
		if (drawable != null) {
			imageview.setVisibility(View.VISIBLE);
			imageview.setImageDrawable(drawable);
		} else {
			imageview.setVisibility(View.GONE);
		}
	}

	/**
	 * Caches a row's child views so findViewById runs only once per inflated row.
	 */
	private class ViewHolder {
		private TextView text_item_attention_user_distance;
		private TextView text_item_attention_user_description;
		private TextView text_item_attention_user_name;
		private TextView text_item_attention_user_age;
		private ImageView image_item_attention_user_avatar;
		private ImageView image_item_attention_user_type0;
		private ImageView image_item_attention_user_type1;
		private ImageView image_item_attention_user_type2;
		private ImageView image_item_attention_user_type3;
		private ImageView image_item_attention_user_gender;

		private LinearLayout linear_item_attention_user_gender_and_age;
	}

	// Formats the gap between two millisecond timestamps as a relative time text
	private String DateDiff(Long lastedtime, Long lastlongin) {
		// Difference in milliseconds; a zero for either input returns an empty string below.
		Long differentime = lastedtime - lastlongin;
		Log.i("cao", differentime / 86400000 + "");
		String date = "";
		if (lastedtime == 0 || lastlongin == 0) {

		} else {
			// Integer division truncates before rounding, so 2 days 20 hours gives 2 days, and
			// more than 7 days gives a fixed text; exactly one day falls through to the hours
			// branch as 24.
			if (differentime > 86400000) {
				int days = Math.round(differentime / 86400000);
				if (days > 7)
					date = "一周前";
				else
					date = days + "天前";
			} else if (differentime > 3600000) {
				// Between one hour and one day, 90 minutes (5,400,000 ms) shows 1 hour; anything
				// under an hour shows whole minutes.
				date = Math.round(differentime / 3600000) + "小时前";
			} else {
				date = Math.round(differentime / 60000) + "分钟前";
			}
		}
		return date;
	}
}
