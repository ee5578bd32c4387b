/*
 * Binds UserBean items to rows of the nearby-user list, reusing the club row's view ids plus extra
 * views for gender and age. getView inflates or reuses a row through a ViewHolder in the row tag.
 * It then fills in the gender icon and colour, age, description, distance from the shared GPS
 * point, up to four favourite-sport icons, name, score, and an avatar loaded by Universal Image
 * Loader. showView maps a slot index to an icon view and shows or hides it. formatDistance builds
 * the kilometre text, and DateDiff turns two millisecond times into a relative-time label.
 */
package com.ixrotra.sportguru.ui.setting;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.SportCategoryWithBubble;
import com.ixrotra.sportguru.bean.UserBean;
import com.ixrotra.sportguru.dao.database.SportDBTask;
import com.ixrotra.sportguru.support.utils.DateTimeUtils;
import com.ixrotra.sportguru.support.utils.ImageUtils;
import com.ixrotra.sportguru.ui.Variables;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class NearbyUserListAdapter extends ArrayAdapter<UserBean> {

	private static final String TAG = NearbyUserListAdapter.class
			.getSimpleName();

	private Context context;

	private int resourceId;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	private DisplayImageOptions options;

	private LayoutInflater inflater;

	private ImageLoadingListener animateFirstListener = new ImageUtils.AnimateFirstDisplayListener();

	private Resources resources;
	
	/**
	 * Holds the item being bound and is overwritten at the start of each getView call. The field
	 * is shared across all rows and only holds the right item during that call.
	 */
	private UserBean info;

	public NearbyUserListAdapter(Context context, int resourceId, List<UserBean> objects) {
		super(context, resourceId, objects);

		this.context = context;

		this.resourceId = resourceId;

		resources = context.getResources();
		
		this.inflater = (LayoutInflater) this.context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		// Loading, empty-URI and failed states all show ic_empty. Images are cached in memory and
		// on disk and drawn with corners rounded by 20 pixels.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_empty)
				.showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.ic_empty).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new RoundedBitmapDisplayer(20)).build();
	}

	/**
	 * Appends users in list order through ArrayAdapter.add. NearbyUserList calls it with each
	 * search page.
	 */
	public void addItems(List<UserBean> objects) {
		for (UserBean adapter : objects) {
			this.add(adapter);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		info = getItem(position);
		ViewHolder viewHolder = null;
		// The row layout must contain every id looked up here, including gender_and_age,
		// genderpicture and age. A missing id leaves a null field, which fails when the row is
		// bound.
		if (convertView == null) {
			convertView = inflater.inflate(resourceId, parent, false);

			viewHolder = new ViewHolder();
			viewHolder.text_item_nearclub_distance = (TextView) convertView.findViewById(R.id.text_item_nearclub_distance);
			viewHolder.text_item_nearclub_name = (TextView) convertView.findViewById(R.id.text_item_nearclub_name);
			viewHolder.text_item_nearclub_description = (TextView) convertView.findViewById(R.id.text_item_nearclub_description);
			viewHolder.image_item_nearclub_avatar = (ImageView) convertView.findViewById(R.id.image_item_nearclub_avatar);
			viewHolder.image_item_nearclub_sport_type0 = (ImageView) convertView.findViewById(R.id.image_item_nearclub_sport_type0);
			viewHolder.image_item_nearclub_sport_type1 = (ImageView) convertView.findViewById(R.id.image_item_nearclub_sport_type1);
			viewHolder.image_item_nearclub_sport_type2 = (ImageView) convertView.findViewById(R.id.image_item_nearclub_sport_type2);
			viewHolder.image_item_nearclub_sport_type3 = (ImageView) convertView.findViewById(R.id.image_item_nearclub_sport_type3);
			viewHolder.ratingbar_item_nearclub_rating = (RatingBar) convertView.findViewById(R.id.ratingbar_item_nearclub_rating);
			viewHolder.gender_and_age =(LinearLayout) convertView.findViewById(R.id.gender_and_age);
			viewHolder.gender = (ImageView) convertView.findViewById(R.id.genderpicture);
			viewHolder.age =(TextView) convertView.findViewById(R.id.age);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.gender_and_age.setVisibility(View.VISIBLE);
		String gender = info.getGender();
		int age = DateTimeUtils.getAge(info.getBirthday());
		// Only an exact match with the literal gives ic_male on a blue background. Any other
		// value, null included, gets ic_female on pink. The age shown is whatever
		// DateTimeUtils.getAge returns for the birthday, as plain digits.
		if("男".equals(gender)){
			Drawable icon=resources.getDrawable(R.drawable.ic_male);
			viewHolder.gender.setImageDrawable(icon);
			viewHolder.gender_and_age.setBackgroundResource(R.color.blue);
		}else{
		    Drawable icon=resources.getDrawable(R.drawable.ic_female);
			viewHolder.gender.setImageDrawable(icon);
			viewHolder.gender_and_age.setBackgroundResource(R.color.pink);
		}
		viewHolder.age.setText(""+age);
		
		if (info.getDescription() != null && !info.getDescription().equals("")) {
			viewHolder.text_item_nearclub_description.setText(info.getDescription());
		} else {
			viewHolder.text_item_nearclub_description.setText(context.getResources().getString(R.string.text_item_nearclub_description));
		}
		// If either coordinate is 0, the distance counts as missing and fixed placeholder text is
		// shown.
		if(info.getLast_latitude()!=0&&info.getLast_longitude()!=0){
		    viewHolder.text_item_nearclub_distance.setText(formatDistance(info.getLast_longitude(),info.getLast_latitude()));
		}
		else{
			viewHolder.text_item_nearclub_distance.setText("未提供");
		}
		// All four icon slots are hidden first so a recycled row loses the previous user's icons.
		// Only sports that are found are shown again.
		for (int i = 0; i < 4; i++) {
			showView(i, viewHolder, null);
		}
		if(info.getFavorite_sport_ids()!=null&&info.getFavorite_sport_ids().size()!=0){

		// The slot follows the list position. An id not found in SportDBTask leaves its slot
		// hidden without shifting later sports, and positions past 3 match no slot.
		for (int i = 0; i < info.getFavorite_sport_ids().size(); i++){
			
			SportCategoryWithBubble sport = SportDBTask.get(info.getFavorite_sport_ids().get(i));
			
			if(sport == null)//判断第i个运动是否存在
			{
				continue;
			}
			String picName;
				picName = sport.getSport_image_default();
			// The sport's image name must match a drawable in this package. Otherwise
			// getIdentifier returns 0 and the slot is hidden.
			int resId = resources.getIdentifier(picName, "drawable", context.getPackageName());
			Drawable picture = resId != 0 ? context.getResources().getDrawable(resId) : null;
			showView(i, viewHolder, picture);	
		  }
		}
		
		viewHolder.text_item_nearclub_name.setText(info.getScreen_name());
		viewHolder.ratingbar_item_nearclub_rating.setRating(info.getScore());
		// The avatar is reset to ic_empty before loading. The tag was just set to the same URL, so
		// the load runs whenever avatar_large is non-null.
		viewHolder.image_item_nearclub_avatar.setTag(info.getAvatar_large());
		viewHolder.image_item_nearclub_avatar.setImageResource(R.drawable.ic_empty);
		if (viewHolder.image_item_nearclub_avatar.getTag() != null
				&& viewHolder.image_item_nearclub_avatar.getTag().equals(info.getAvatar_large())) {
			imageLoader.displayImage(info.getAvatar_large(), viewHolder.image_item_nearclub_avatar, options,
					animateFirstListener);
		}

		return convertView;
	}
	
	/**
	 * Indexes 0 to 3 pick an icon view. Any other index does nothing.
	 */
	private void showView(int i,ViewHolder viewHolder,Drawable picture){
		
		switch (i) {
		case 0:
			showView(viewHolder.image_item_nearclub_sport_type0,picture);
			break;
		case 1:
			showView(viewHolder.image_item_nearclub_sport_type1,picture);
			break;
		case 2:
			showView(viewHolder.image_item_nearclub_sport_type2,picture);
			break;
		case 3:
			showView(viewHolder.image_item_nearclub_sport_type3,picture);
			break;
		}
	}

	/**
	 * A null drawable hides the view with GONE, removing it from the layout. Otherwise the view is
	 * shown with the drawable.
	 */
	private void showView(ImageView imageview,Drawable picture){
		
		if(picture!=null){
			imageview.setVisibility(View.VISIBLE);
			imageview.setImageDrawable(picture);
		}
		else{
			imageview.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns an empty string when no GPS point is set. GeoPoint takes latitude first. Metres are
	 * divided by 1000 and rounded to a whole kilometre before formatting: 1499 m gives "1.0 km"
	 * and 1500 m gives "2.0 km".
	 */
	private String formatDistance(int longitude,int latitude){
		
		String distance = "";
		if(Variables.getGpsLocatedPoint()!=null){
			GeoPoint point = new GeoPoint(latitude,longitude);
			distance =  String.format("%.1f km", 
	        		(double)Math.round(DistanceUtil.getDistance(Variables.getGpsLocatedPoint(),point)/1000));
		 }
		return distance;
	}
	
    /**
     * Turns the gap between two millisecond times into a relative label. The subtraction and the
     * log run before the zero check, so a null argument throws when unboxed, and a 0 argument is
     * still logged before an empty string is returned. Each unit count uses long division, which
     * truncates before Math.round sees it, so 36 hours gives 1 day. Exactly 24 hours is not above
     * the day threshold and gives 24 hours. More than 7 whole days returns the fixed week text.
     */
    private String DateDiff (Long lastedtime,Long lastlongin){
	Long value = (lastedtime - lastlongin);
	Log.i("cao",""+ value/(3600*1000*24));
		if((lastedtime == 0 || lastlongin == 0)){
		    return "";
		  }
		
		if(value > 24*3600*1000){
			if(Math.round(value/(24*3600*1000))>7){
				return "一周前";
			}
			else{
				return Math.round(value/(24*3600*1000))+"天前";
			}
		}
		else if(value > 3600*1000){
			return Math.round(value/(60*60*1000))+"小时前";
		}
		else{
			return Math.round(value/(60*1000))+"分钟前";
		}
	}

	 /**
	  * Caches a row's child views, including the gender and age views, on the row tag.
	  */
	 private class ViewHolder {

		private TextView text_item_nearclub_distance;
		private TextView text_item_nearclub_name;
		private TextView text_item_nearclub_description;
		private ImageView image_item_nearclub_avatar;
		private ImageView image_item_nearclub_sport_type0;
		private ImageView image_item_nearclub_sport_type1;
		private ImageView image_item_nearclub_sport_type2;
		private ImageView image_item_nearclub_sport_type3;
		private RatingBar ratingbar_item_nearclub_rating;
		private LinearLayout gender_and_age;
		private ImageView gender;
		private TextView age;
	}
}
