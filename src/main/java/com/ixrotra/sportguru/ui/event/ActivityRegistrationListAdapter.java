/*
 * Binds each activity registration to one list row: avatar, nickname, up to four favorite-sport
 * icons, gender badge, age, score, description, party size and, for managers only, the amount
 * paid. The adapter inflates a row only when no recycled view is given and keeps its child views
 * in a ViewHolder stored as the row's tag, so later calls only rebind data. Because rows are
 * reused, every view whose content varies is reset or set on each call. Sport icons come from the
 * local sport table through setImageType, and avatars load asynchronously through the shared image
 * loader.
 */
package com.ixrotra.sportguru.ui.event;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.ActivityRegistration;
import com.ixrotra.sportguru.bean.SportCategoryWithBubble;
import com.ixrotra.sportguru.dao.database.SportDBTask;
import com.ixrotra.sportguru.support.utils.CommonUtils;
import com.ixrotra.sportguru.support.utils.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class ActivityRegistrationListAdapter extends ArrayAdapter<ActivityRegistration> {
	
	/**
	 * Shared loader instance; the options and listener built here are passed to it on every avatar
	 * request.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageLoadingListener animateFirstListener = new ImageUtils.AnimateFirstDisplayListener();
	/**
	 * Layout inflated for each new row, taken from the constructor's resource argument.
	 */
	private int resourceId = 0;
	private LayoutInflater inflater;
    private DisplayImageOptions options;
	/**
	 * Holds the holder of the row being bound; getView reassigns it on every call before use.
	 */
	private ViewHolder viewHolder = null;
	private int activity_organizer_id;
	private Context mContext;
	private Resources resources;
	/**
	 * When true, getView shows the price view; otherwise it is hidden.
	 */
	private boolean isManager = false;

	/**
	 * The list given here becomes the adapter's backing data through super, so later add calls
	 * append to it.
	 */
	public ActivityRegistrationListAdapter(Context context, int resource, int activity_organizer_id,List<ActivityRegistration> referLists,boolean isManager) {
		super(context, resource, referLists);
		this.resourceId = resource;
		this.mContext = context;
		this.activity_organizer_id = activity_organizer_id;
		this.resources = mContext.getResources();
		this.isManager = isManager;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Loading, empty-URI and failed avatars all show ic_empty; decoded images are cached in
		// memory and on disk and drawn with rounded corners of radius 20.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_empty)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_empty).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new RoundedBitmapDisplayer(20))  //是否设置为圆角，弧度为多少
				.build();
	}
	
	/**
	 * Appends a page of rows; registerItems must be non-null.
	 */
	public void updateRegistrationItems(List<ActivityRegistration> registerItems){
    	// Appends in the given order after the existing rows; ArrayAdapter.add notifies the list
    	// on each element by default, so a page of n items triggers n refreshes.
    	for(ActivityRegistration referAccount : registerItems) add(referAccount);
    }
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ActivityRegistration registerItem = getItem(position);  

		// A null convertView means no row is available to recycle, so the layout is inflated and
		// its children are looked up once; otherwise the holder saved in the tag is reused.
		if (convertView == null) {
			convertView = inflater.inflate(resourceId, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.image_activity_register_list_head = (ImageView) convertView.findViewById(R.id.image_activity_register_list_head);
			viewHolder.text_activity_register_list_name = (TextView) convertView.findViewById(R.id.text_activity_register_list_name);
			viewHolder.image_activity_register_list_type_0 = (ImageView) convertView.findViewById(R.id.image_activity_register_list_type_0);
			viewHolder.image_activity_register_list_type_1 = (ImageView) convertView.findViewById(R.id.image_activity_register_list_type_1);
			viewHolder.image_activity_register_list_type_2 = (ImageView) convertView.findViewById(R.id.image_activity_register_list_type_2);
			viewHolder.image_activity_register_list_type_3 = (ImageView) convertView.findViewById(R.id.image_activity_register_list_type_3);
			viewHolder.linear_activity_register_list_gender = (LinearLayout) convertView.findViewById(R.id.linear_activity_register_list_gender);
			viewHolder.image_activity_register_list_gender = (ImageView) convertView.findViewById(R.id.image_activity_register_list_gender);
			viewHolder.text_activity_register_list_age = (TextView) convertView.findViewById(R.id.text_activity_register_list_age);
			viewHolder.rating_activity_register_list_scroe = (RatingBar) convertView.findViewById(R.id.rating_activity_register_list_scroe);
			viewHolder.text_activity_register_list_description = (TextView) convertView.findViewById(R.id.text_activity_register_list_description);
			viewHolder.text_activity_register_list_represent_number = (TextView) convertView.findViewById(R.id.text_activity_register_list_represent_number);
			viewHolder.text_activity_register_list_price = (TextView) convertView.findViewById(R.id.text_activity_register_list_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		//头像
		viewHolder.image_activity_register_list_head.setTag(registerItem.getAvatar());
		// The placeholder is set before loading so a recycled row does not keep the previous
		// person's avatar while the new one downloads.
		viewHolder.image_activity_register_list_head.setImageResource(R.drawable.ic_empty);
		// The tag was just set to the avatar URL, so this passes whenever the avatar is non-null;
		// a null avatar skips loading and leaves the placeholder.
		if (viewHolder.image_activity_register_list_head.getTag()!=null && viewHolder.image_activity_register_list_head.getTag().equals(registerItem.getAvatar())) {
			imageLoader.displayImage(registerItem.getAvatar(), viewHolder.image_activity_register_list_head, options, animateFirstListener);
		}
		//昵称
		viewHolder.text_activity_register_list_name.setText(registerItem.getNickname());
		//喜爱的运动类型
		viewHolder.image_activity_register_list_type_0.setVisibility(View.GONE);
		// All four icon slots are hidden first so a recycled row does not keep icons from a person
		// with more favorite sports.
		viewHolder.image_activity_register_list_type_1.setVisibility(View.GONE);
		viewHolder.image_activity_register_list_type_2.setVisibility(View.GONE);
		viewHolder.image_activity_register_list_type_3.setVisibility(View.GONE);
		// The first four ids are shown in order and any further ids are ignored; for example, ids
		// [3, 7] show slots 0 and 1 and leave slots 2 and 3 hidden. Each element is cast to
		// Integer, so the list must hold Integer values.
		if(registerItem.getFavorite_sport_ids() != null){
			int length = registerItem.getFavorite_sport_ids().size();
			if(length> 0){
				setImageType(viewHolder.image_activity_register_list_type_0,  (Integer) registerItem.getFavorite_sport_ids().get(0));
			}
			if(length> 1){
				setImageType(viewHolder.image_activity_register_list_type_1, (Integer) registerItem.getFavorite_sport_ids().get(1));
			}
			if(length> 2){
				setImageType(viewHolder.image_activity_register_list_type_2,  (Integer) registerItem.getFavorite_sport_ids().get(2));
			}
			if(length> 3){
				setImageType(viewHolder.image_activity_register_list_type_3,  (Integer) registerItem.getFavorite_sport_ids().get(3));
			}
		}
		
		//性别
		String gender = registerItem.getGender();
		// Only this exact gender string selects the male icon and blue background; any other
		// value, including null, selects the female icon and pink background.
		if("男".equals(gender)){
			Drawable drawable = resources.getDrawable(R.drawable.ic_male);
			viewHolder.image_activity_register_list_gender.setImageDrawable(drawable);
			viewHolder.linear_activity_register_list_gender.setBackgroundResource(R.drawable.blue_background);
		}else{
			Drawable drawable = resources.getDrawable(R.drawable.ic_female);
			viewHolder.image_activity_register_list_gender.setImageDrawable(drawable);
			viewHolder.linear_activity_register_list_gender.setBackgroundResource(R.drawable.pink_background);
		}
		//年龄
		viewHolder.text_activity_register_list_age.setText(registerItem.getAge()+"".toString());
		//信用
		viewHolder.rating_activity_register_list_scroe.setRating(registerItem.getScore());
		//简介
		if (CommonUtils.isEmpty(registerItem.getDescription())) {
			// An empty description falls back to a default text from resources.
			viewHolder.text_activity_register_list_description.setText(mContext.getResources().getString(R.string.text_item_nearclub_description));
		} else {
			viewHolder.text_activity_register_list_description.setText(registerItem.getDescription());
		}
		//代替人数
		if(registerItem.isSelf()){
			// For the signed-in user's own entry the count includes the user too: a
			// represent_number of 2 is shown as 3.
			viewHolder.text_activity_register_list_represent_number.setText((registerItem.getRepresent_number() + 1) + "人");
		}else{
			viewHolder.text_activity_register_list_represent_number.setText( registerItem.getRepresent_number() + "人");
		}
		//现金
		if(isManager){
			viewHolder.text_activity_register_list_price.setVisibility(View.VISIBLE);
			// An amount of exactly 0.0 shows a fixed free label; any other amount is shown after a
			// currency sign, for example 12.5 becomes "￥12.5".
			if(registerItem.getPay_money() == 0.0){
				viewHolder.text_activity_register_list_price.setText("免费");
			}else{
				viewHolder.text_activity_register_list_price.setText("￥"+registerItem.getPay_money());
			}
		}else{
			viewHolder.text_activity_register_list_price.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	/**
	 * Shows the icon for one sport id in the given slot. Null or 0 hides the slot. Otherwise the
	 * id is looked up as a string in the local sport table, and the category's default image name
	 * is resolved to a drawable in this package. If no drawable has that name, getIdentifier
	 * returns 0 and the slot stays visible with no image.
	 */
	private void setImageType(ImageView imageview,Integer integer) {
		if (integer == null || integer == 0 || CommonUtils.isEmpty(String.valueOf(integer))) {
			imageview.setVisibility(View.GONE);
		} else {
			imageview.setVisibility(View.VISIBLE);
			SportCategoryWithBubble category = SportDBTask.get(String.valueOf(integer));
			// An unknown category hides the slot, so a recycled row shows no earlier image.
			if (category != null) {
				String picName = category.getSport_image_default();
				int resId = resources.getIdentifier(picName, "drawable", mContext.getPackageName());
				Drawable picture = resId != 0 ? mContext.getResources().getDrawable(resId) : null;
				imageview.setImageDrawable(picture);
			} else {
				imageview.setVisibility(View.GONE);
			}
		}
	}
	

	/**
	 * Caches the child views of one inflated row so rebinding needs no findViewById calls; an
	 * instance is attached to each row view through setTag.
	 */
	private class ViewHolder {
		private ImageView image_activity_register_list_head;
		private TextView text_activity_register_list_name;
		private ImageView image_activity_register_list_type_0;
		private ImageView image_activity_register_list_type_1;
		private ImageView image_activity_register_list_type_2;
		private ImageView image_activity_register_list_type_3;
		private ImageView image_activity_register_list_gender;
		private LinearLayout linear_activity_register_list_gender;
		private TextView text_activity_register_list_age;
		private RatingBar rating_activity_register_list_scroe;
		private TextView statusText;
		private TextView text_activity_register_list_description;
		private TextView text_activity_register_list_represent_number;
		private TextView text_activity_register_list_price;
		
	}
}
