/*
 * Binds SGClub items to rows of a nearby-club list. Each row shows an avatar loaded through
 * Universal Image Loader, the club's name, its score as a rating, its distance from the current
 * GPS point, an introduction or default text, and up to four sport icons. getView inflates a new
 * row or reuses a recycled one, with a ViewHolder stored in the row's tag, then fills it from the
 * item. showView maps a slot index to one of the four icon views and shows or hides it.
 * formatDistance turns the item's coordinates into kilometre text using the shared GPS point from
 * Variables. addItems appends a page of clubs to the backing list.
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
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.SGClub;
import com.ixrotra.sportguru.bean.SportCategoryWithBubble;
import com.ixrotra.sportguru.dao.database.SportDBTask;
import com.ixrotra.sportguru.support.utils.ImageUtils;
import com.ixrotra.sportguru.ui.Variables;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class NearbyClubListAdapter extends ArrayAdapter<SGClub> {

	private static final String TAG = NearbyClubListAdapter.class
			.getSimpleName();

	private Context context;

	private int resourceId;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	private DisplayImageOptions options;

	private LayoutInflater inflater;

	/**
	 * A single listener is shared by all rows and passed with each avatar load.
	 */
	private ImageLoadingListener animateFirstListener = new ImageUtils.AnimateFirstDisplayListener();

	private Resources resources;

	public NearbyClubListAdapter(Context context, int resourceId, List<SGClub> objects) {
		super(context, resourceId, objects);

		this.inflater = LayoutInflater.from(context);
		this.context = context;

		this.resourceId = resourceId;

		this.resources = context.getResources();

		// Loading, empty-URI and failed states all show ic_empty. Images are cached in memory and
		// on disk, stretched to the view, and drawn with corners rounded by 20 pixels.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_empty)
				.showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.ic_empty).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new RoundedBitmapDisplayer(20)).build();
	}

	/**
	 * Adds each club through ArrayAdapter.add, so items are appended in order after the existing
	 * ones. A null list throws when it is iterated.
	 */
	public void addItems(List<SGClub> objects) {
		for (SGClub adapter : objects) {
			this.add(adapter);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SGClub info = getItem(position);

		ViewHolder viewHolder = null;
		// A row is inflated only when no recycled view is offered. Its child views are looked up
		// once and cached in a ViewHolder on the row's tag, and recycled rows get the holder back
		// through getTag.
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
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Setting ic_empty first clears any avatar left over from a recycled row. The tag was just
		// set to the same string, so the check passes whenever the avatar is non-null, and the
		// loader then fetches it.
		viewHolder.image_item_nearclub_avatar.setTag(info.getAvatar());
		viewHolder.image_item_nearclub_avatar.setImageResource(R.drawable.ic_empty);
		if (viewHolder.image_item_nearclub_avatar.getTag() != null
				&& viewHolder.image_item_nearclub_avatar.getTag().equals(info.getAvatar())) {
			imageLoader.displayImage(info.getAvatar(), viewHolder.image_item_nearclub_avatar, options,
					animateFirstListener);
		}
		viewHolder.text_item_nearclub_name.setText(info.getName());
		viewHolder.ratingbar_item_nearclub_rating.setRating(info.getScore());
		
		// A zero latitude or a zero longitude counts as missing, and the row shows fixed
		// placeholder text instead of a distance.
		if(info.getLatitude()!=0&&info.getLongitude()!=0){
		viewHolder.text_item_nearclub_distance.setText(formatDistance(info.getLongitude(),info.getLatitude()));
		}
		else{
			viewHolder.text_item_nearclub_distance.setText("未提供");
		}
		// A null or empty introduction falls back to the text_item_nearclub_description string
		// resource.
		if (info.getIntroduction() != null && !info.getIntroduction().equals("")) {
			viewHolder.text_item_nearclub_description.setText(info.getIntroduction());
		} else {
			viewHolder.text_item_nearclub_description.setText(context.getResources().getString(R.string.text_item_nearclub_description));
		}
		
		// Every icon slot is hidden first; with no sport list the method then returns early.
		for (int i = 0; i < 4; i++) showView(i, viewHolder, null);
		if(info.getSportTypeList()==null||info.getSportTypeList().size()==0){
			return convertView;
		}
		
		// The slot index follows the list position, not the number of icons shown. If the first
		// sport id is not found, slot 0 stays hidden and the second sport still goes into slot 1.
		// Positions past 3 reach showView but match no case, so only the first four sports can
		// appear.
		for (int i = 0; i < info.getSportTypeList().size(); i++){
			
			SportCategoryWithBubble sport = SportDBTask.get(info.getSportTypeList().get(i));
			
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

		return convertView;
	}
	
	/**
	 * Indexes 0 to 3 pick an icon view. Any other index is ignored.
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
	 * A null drawable hides the view with GONE, so it takes no space in the row. Otherwise the
	 * view is shown with the drawable.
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
	 * Returns an empty string when no GPS point is known. GeoPoint takes latitude first, the
	 * reverse of this method's argument order. The distance in metres is divided by 1000 and
	 * rounded to a whole number before formatting: 2600 m gives 3 and then "3.0 km", and 400 m
	 * gives "0.0 km".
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
	 * Holds a row's child views so getView can rebind a recycled row without calling findViewById
	 * again.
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
	}
}
