/*
 * ArrayAdapter that draws one row per SGClub. A row holds a rounded avatar loaded by Universal
 * Image Loader, the name, the rating, the distance from the current GPS fix, the introduction or a
 * default text, the viewer's role in the club, and up to four sport icons. The icons are found by
 * looking up the club's sport types in SportDBTask and then a drawable of the stored name. Rows
 * are recycled: getView inflates the layout only when no old view is offered, and caches its child
 * views in a ViewHolder stored as the view's tag. Because old rows are reused, each field must be
 * set again on every call.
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

import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.AccountBean;
import com.ixrotra.sportguru.bean.SGClub;
import com.ixrotra.sportguru.bean.SportCategoryWithBubble;
import com.ixrotra.sportguru.bean.UserBean;
import com.ixrotra.sportguru.dao.database.SportDBTask;
import com.ixrotra.sportguru.support.utils.ImageUtils;
import com.ixrotra.sportguru.ui.Variables;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class MyClubListAdapter extends ArrayAdapter<SGClub>{

	
	private LayoutInflater inflater;
	
	private Context context;
	private Resources resources;
	
	private int resourceId;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageLoadingListener animateFirstListener = new ImageUtils.AnimateFirstDisplayListener();
	/**
	 * Built once in the constructor and shared by every row's avatar load.
	 */
	private DisplayImageOptions options;

	
	public MyClubListAdapter(Context context, int resource, List<SGClub> objects) {
		super(context, resource, objects);
		
		// Inflating with this inflater and the layout id stored as resourceId gives every row the
		// same layout.
		this.inflater =  LayoutInflater.from(context);
		this.context = context;
		
		this.resourceId = resource;
		resources = context.getResources();
		
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_empty) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.ic_empty)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.ic_empty) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)// 设置图片以如何的编码方式显示
				.displayer(new RoundedBitmapDisplayer(20))// 是否设置为圆角，弧度为多少
				.build();// 构建完成
		
	}
	
	/**
	 * Appends one club at a time through ArrayAdapter.add, which by default notifies the list
	 * after each add. An empty list adds nothing.
	 */
	public void addItems(List<SGClub> itemList){
		
		for(SGClub item:itemList){
			add(item);
		}
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SGClub info = getItem(position);
		ViewHolder viewHolder;

		// The findViewById lookups happen only for a newly inflated row. Recycled rows take their
		// holder from the tag set below.
		if (convertView == null) {
			convertView = inflater.inflate(resourceId, parent, false);
			viewHolder = new ViewHolder();

			viewHolder.text_item_nearclub_distance = (TextView) convertView
					.findViewById(R.id.text_item_nearclub_distance);
			viewHolder.text_item_nearclub_name = (TextView) convertView
					.findViewById(R.id.text_item_nearclub_name);
			viewHolder.text_item_nearclub_description = (TextView) convertView
					.findViewById(R.id.text_item_nearclub_description);
			viewHolder.image_item_nearclub_avatar = (ImageView) convertView
					.findViewById(R.id.image_item_nearclub_avatar);

			viewHolder.image_item_nearclub_sport_type0 = (ImageView) convertView
					.findViewById(R.id.image_item_nearclub_sport_type0);
			viewHolder.image_item_nearclub_sport_type1 = (ImageView) convertView
					.findViewById(R.id.image_item_nearclub_sport_type1);
			viewHolder.image_item_nearclub_sport_type2 = (ImageView) convertView
					.findViewById(R.id.image_item_nearclub_sport_type2);
			viewHolder.image_item_nearclub_sport_type3 = (ImageView) convertView
					.findViewById(R.id.image_item_nearclub_sport_type3);

			viewHolder.ratingbar_item_nearclub_rating = (RatingBar) convertView
					.findViewById(R.id.ratingbar_item_nearclub_rating);
			viewHolder.text_item_nearclub_user = (TextView) convertView.findViewById(R.id.text_item_nearclub_user);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// A null or empty avatar URL shows the placeholder.
		if (info.getAvatar() != null && !info.getAvatar().equals("")) {
			imageLoader.displayImage(info.getAvatar(),
					viewHolder.image_item_nearclub_avatar, options, animateFirstListener);
		} else {
			// Passing null instead of skipping the call makes the loader show the empty-URI
			// placeholder, replacing any avatar left over from a recycled row.
			imageLoader.displayImage(null,
					viewHolder.image_item_nearclub_avatar, options, animateFirstListener);
		}

		viewHolder.text_item_nearclub_name.setText(info.getName());

		viewHolder.ratingbar_item_nearclub_rating.setRating(info.getScore());

		// A zero on either coordinate is treated as no known position, and the distance text is
		// cleared.
		if (info.getLatitude() != 0 && info.getLongitude() != 0) {
			// formatDistance takes longitude first, then latitude, which is the reverse of the
			// GeoPoint constructor it calls.
			viewHolder.text_item_nearclub_distance.setText(formatDistance(info
					.getLongitude(), info.getLatitude()));
		} else {
			// The text must be cleared explicitly, or a recycled row would keep the previous
			// club's distance.
			viewHolder.text_item_nearclub_distance.setText("");
		}

		if (info.getIntroduction() != null && !info.getIntroduction().equals("")) {
			viewHolder.text_item_nearclub_description
					.setText(info.getIntroduction());
		} else {
			// A null or empty introduction falls back to the default description string from
			// resources.
			viewHolder.text_item_nearclub_description.setText(context
					.getResources().getString(
							R.string.text_item_nearclub_description));
		}
		
		viewHolder.text_item_nearclub_user.setVisibility(View.VISIBLE);
		
		
		 
			// The role text is set only when someone is logged in. Administrator is checked before
			// creator, so a user who is both is shown as 管理者, and anyone else is shown as 成员.
			if (GlobalContext.getInstance().isLoggedIn()) {
				
				AccountBean accountBean = GlobalContext.getInstance().getAccountBean();
				UserBean userBean = accountBean.getInfo();
				
				if(info.isAdministrator(userBean.getId())){
					viewHolder.text_item_nearclub_user.setText("管理者");
				}else if(info.isCreator(userBean.getId())){
					viewHolder.text_item_nearclub_user.setText("俱乐部主");
				}else{
					viewHolder.text_item_nearclub_user.setText("成员");
				}
			}
			 
		
		// Slot 0 shows the icon for the first sport type. A null or empty type list, an unknown
		// sport, or a missing drawable hides the slot.
		if (info.getSportTypeList() != null
				&& info.getSportTypeList().size() != 0) {

			SportCategoryWithBubble sport = SportDBTask.get(info
					.getSportTypeList().get(0));

			// If the sport is not in the local database, the slot is hidden.
			if (sport != null) {

				String picName = sport.getSport_image_default();
				// getIdentifier returns 0 when the package has no drawable with that name. The
				// ternary turns 0 into null, which leads to the slot being hidden.
				int resourceId = resources.getIdentifier(picName, "drawable",
						context.getPackageName());
				Drawable picture = resourceId != 0 ? context.getResources().getDrawable(
						resourceId) : null;

				if (picture != null) {
					viewHolder.image_item_nearclub_sport_type0
							.setVisibility(View.VISIBLE);
					viewHolder.image_item_nearclub_sport_type0
							.setImageDrawable(picture);
				} else {
					viewHolder.image_item_nearclub_sport_type0
							.setVisibility(View.GONE);
				}
			} else {
				viewHolder.image_item_nearclub_sport_type0
						.setVisibility(View.GONE);
			}

		} else {
			viewHolder.image_item_nearclub_sport_type0
					.setVisibility(View.GONE);
		}

		if (info.getSportTypeList() != null
				&& info.getSportTypeList().size() > 1) {

			// Slots 1 to 3 repeat slot 0's lookup for the next index, and also skip a null entry
			// in the type list.
			if (info.getSportTypeList().get(1) != null) {
				SportCategoryWithBubble sport = SportDBTask.get(info
						.getSportTypeList().get(1));

				if (sport != null) {

					String picName = sport.getSport_image_default();
					int resourceId = resources
							.getIdentifier(picName, "drawable", context
									.getPackageName());
					Drawable picture = resourceId != 0 ? context.getResources().getDrawable(
							resourceId) : null;

					if (picture != null) {
						viewHolder.image_item_nearclub_sport_type1
								.setVisibility(View.VISIBLE);
						viewHolder.image_item_nearclub_sport_type1
								.setImageDrawable(picture);
					} else {
						viewHolder.image_item_nearclub_sport_type1
								.setVisibility(View.GONE);
					}

				}
			}

		} else {
			viewHolder.image_item_nearclub_sport_type1
					.setVisibility(View.GONE);
		}

		if (info.getSportTypeList() != null
				&& info.getSportTypeList().size() > 2) {

			if (info.getSportTypeList().get(2) != null) {
				SportCategoryWithBubble sport = SportDBTask.get(info
						.getSportTypeList().get(2));

				if (sport != null) {

					String picName = sport.getSport_image_default();
					int resourceId = resources
							.getIdentifier(picName, "drawable", context
									.getPackageName());
					Drawable picture = resourceId != 0 ? context.getResources().getDrawable(
							resourceId) : null;

					if (picture != null) {
						viewHolder.image_item_nearclub_sport_type2
								.setVisibility(View.VISIBLE);
						viewHolder.image_item_nearclub_sport_type2
								.setImageDrawable(picture);
					} else {
						viewHolder.image_item_nearclub_sport_type2
								.setVisibility(View.GONE);
					}
				}
			}

		} else {
			viewHolder.image_item_nearclub_sport_type2
					.setVisibility(View.GONE);
		}

		if (info.getSportTypeList() != null
				&& info.getSportTypeList().size() > 3) {

			if (info.getSportTypeList().get(3) != null) {
				SportCategoryWithBubble sport = SportDBTask.get(info
						.getSportTypeList().get(3));
				if (sport != null) {

					String picName = sport.getSport_image_default();
					int resourceId = resources
							.getIdentifier(picName, "drawable", context
									.getPackageName());
					Drawable picture = resourceId != 0 ? context.getResources().getDrawable(
							resourceId) : null;

					if (picture != null) {
						viewHolder.image_item_nearclub_sport_type3
								.setVisibility(View.VISIBLE);
						viewHolder.image_item_nearclub_sport_type3
								.setImageDrawable(picture);
					} else {
						viewHolder.image_item_nearclub_sport_type3
								.setVisibility(View.GONE);
					}
				}
			}

		} else {
			viewHolder.image_item_nearclub_sport_type3
					.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Caches a row's child views so that recycled rows skip findViewById.
	 */
	private class ViewHolder {
		private TextView text_item_nearclub_distance;
		private TextView text_item_nearclub_name;
		private TextView text_item_nearclub_description;
		private TextView text_item_nearclub_user;
		private ImageView image_item_nearclub_avatar;
		private RatingBar ratingbar_item_nearclub_rating;

		private ImageView image_item_nearclub_sport_type0;
		private ImageView image_item_nearclub_sport_type1;
		private ImageView image_item_nearclub_sport_type2;
		private ImageView image_item_nearclub_sport_type3;

	}
	
	// distance from the current GPS position, in metres below 1 km, otherwise in rounded kilometres
	private String formatDistance(int longitude, int latitude) {
		// Returns an empty string when there is no GPS fix, so the distance text stays blank.
		String strDis = "";
		if (Variables.getGpsLocatedPoint() != null) {
			
			double distance = DistanceUtil.getDistance(
					Variables.getGpsLocatedPoint(), new GeoPoint(latitude,
							longitude));
			// For example, 850.0 gives "850.0 m". 2400 becomes 2.4, which rounds to "2.0 km", and
			// 2600 rounds to "3.0 km". The decimal separator follows the default locale.
			if (distance < 1000.0) {
				strDis = String.format("%.1f m", distance);
			} else {
				distance = (double) Math.round(distance / 1000);
				strDis = String.format("%.1f km", distance);
			}
		}

		return strDis;

	}

}
