/*
 * Binds a list of UserBean objects to rows of a list of users, reusing inflated rows through a
 * ViewHolder kept in each row's tag. getView fills a row with up to four favorite-sport icons
 * looked up through SportDBTask, a gender icon with a background colour, an avatar loaded
 * asynchronously by the shared ImageLoader, the age computed from the birthday, the rating, the
 * description and a formatted distance. addItem and clear edit the list shared with the caller and
 * then call notifyDataSetChanged to redraw.
 */
package com.ixrotra.sportguru.ui.setting.nearby;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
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

public class UserBeanAdapter extends BaseAdapter {
	private static final String TAG = "UserBeanAdapter";
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageLoadingListener animateFirstListener = new ImageUtils.AnimateFirstDisplayListener();
	private DisplayImageOptions options;
	private Context context;
	private List<UserBean> userBeanList;
	/**
	 * The caller's list is kept by reference. Image options are built once here and reused for
	 * every avatar: ic_empty for loading, an empty URI and failure, memory and disk caching,
	 * stretching to the view, and corners rounded by 20 pixels.
	 */
	public UserBeanAdapter(Context context, List<UserBean> userBeanList){
		this.context = context;
		this.userBeanList = userBeanList;
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_empty)
		.showImageForEmptyUri(R.drawable.ic_empty)
		.showImageOnFail(R.drawable.ic_empty)
		.cacheInMemory(true).cacheOnDisk(true)
		.considerExifParams(true)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.displayer(new RoundedBitmapDisplayer(20))
		.build();
	}
	
	/**
	 * Appends only users the list does not already hold, judged by UserBean equality; e.g. holding
	 * [A] and given [A,B], the list becomes [A,B]. The held list must be non-null.
	 */
	public void addItem(List<UserBean> userBeanList){
		for(UserBean userBean : userBeanList){
			if(!this.userBeanList.contains(userBean))
				this.userBeanList.add(userBean);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Empties the shared list and notifies the view; a null or empty list only triggers the
	 * notification.
	 */
	public void clear(){
		if(!(userBeanList==null||userBeanList.size()<=0)){
			for(int i=0;i<userBeanList.size();i++){
				userBeanList.remove(i);
			}
			userBeanList.clear();
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list reports zero rows.
		return (userBeanList==null)?0:userBeanList.size();
	}

	@Override
	public UserBean getItem(int position) {
		return userBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the position rather than a particular
		// user.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder =null;
		if(convertView==null){
			// Inflating against the parent with attachToRoot false applies the parent's layout
			// params to the row without adding it, since the list view adds rows itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_userbean_list, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.image_item_userbean_avatar = (ImageView)convertView.findViewById(R.id.image_item_userbean_avatar);
			viewHolder.image_item_userbean_sport_type0 = (ImageView)convertView.findViewById(R.id.image_item_userbean_sport_type0);
			viewHolder.image_item_userbean_sport_type1 = (ImageView)convertView.findViewById(R.id.image_item_userbean_sport_type1);
			viewHolder.image_item_userbean_sport_type2 = (ImageView)convertView.findViewById(R.id.image_item_userbean_sport_type2);
			viewHolder.image_item_userbean_sport_type3 = (ImageView)convertView.findViewById(R.id.image_item_userbean_sport_type3);
			viewHolder.image_item_userbean_gender = (ImageView)convertView.findViewById(R.id.image_item_userbean_gender);
			viewHolder.linear_item_userbean_gender_and_age = (LinearLayout)convertView.findViewById(R.id.linear_item_userbean_gender_and_age);
			viewHolder.text_item_userbean_age = (TextView)convertView.findViewById(R.id.text_item_userbean_age);
			viewHolder.text_item_userbean_name = (TextView)convertView.findViewById(R.id.text_item_userbean_name);
			viewHolder.text_item_userbean_distance = (TextView)convertView.findViewById(R.id.text_item_userbean_distance);
			viewHolder.text_item_userbean_description = (TextView)convertView.findViewById(R.id.text_item_userbean_description);
			viewHolder.ratingbar_item_userbean_rating = (RatingBar)convertView.findViewById(R.id.ratingbar_item_userbean_rating);
			convertView.setTag(viewHolder);
		}
		else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		UserBean userBean = getItem(position);
		//爱好运动
		for(int i=0;i<4;i++){
			// Slot i is hidden when the user has fewer than i+1 favorite sport ids or when the id
			// has no category or drawable; e.g. with three ids, slots 0 to 2 can show and slot 3
			// is hidden.
			if(userBean.getFavorite_sport_ids()==null ||userBean.getFavorite_sport_ids().size()==0 ||userBean.getFavorite_sport_ids().size()<=i){
					showView(i, viewHolder, null);
			}
			else{
				SportCategoryWithBubble sportCategoryWithBubble = SportDBTask.get((String)userBean.getFavorite_sport_ids().get(i));		
				if(sportCategoryWithBubble!=null){
					String picName = sportCategoryWithBubble.getSport_image_default();
					// The image name must match a drawable in this package. getIdentifier returns
					// 0 for an unknown name, and the slot is then hidden.
					int resId = context.getResources().getIdentifier(picName, "drawable", context.getPackageName());
					Drawable picture = resId != 0 ? context.getResources().getDrawable(resId) : null;
					showView(i, viewHolder, picture);
				}
				else{
					showView(i,viewHolder,null);
				}
			}
		}

		viewHolder.text_item_userbean_name.setText(userBean.getScreen_name());
		String gender = userBean.getGender();		//获取性别
		// Only the exact string 男 selects the male icon with a blue background; any other value,
		// including null, gets the female icon with pink.
		if("男".equals(gender)){
			Drawable leftDrawable = context.getResources().getDrawable(R.drawable.ic_male);
			viewHolder.image_item_userbean_gender.setImageDrawable(leftDrawable);
			viewHolder.linear_item_userbean_gender_and_age.setBackgroundResource(R.color.blue);
		}
		else{
			Drawable leftDrawable = context.getResources().getDrawable(R.drawable.ic_female);
			viewHolder.image_item_userbean_gender.setImageDrawable(leftDrawable);
			viewHolder.linear_item_userbean_gender_and_age.setBackgroundResource(R.color.pink);
		}
		
		// The placeholder set before the load keeps a recycled row from showing the previous
		// user's avatar. The tag was just set to the URL, so the load runs whenever the URL is
		// non-null, and a null URL takes the else branch.
		viewHolder.image_item_userbean_avatar.setTag(userBean.getProfile_image_url());
		viewHolder.image_item_userbean_avatar.setImageResource(R.drawable.ic_empty);
		if(viewHolder.image_item_userbean_avatar.getTag()!=null&&viewHolder.image_item_userbean_avatar.getTag().equals(userBean.getProfile_image_url())){
			imageLoader.displayImage(userBean.getProfile_image_url(), viewHolder.image_item_userbean_avatar, options, animateFirstListener);
		}
		else{
			// Without a URL, the default avatar depends on gender: 女 picks the female avatar and
			// any other value, including null, picks the male one, the reverse default of the
			// gender icon above.
			if("女".equals(gender)){
				viewHolder.image_item_userbean_avatar.setImageResource(R.drawable.ic_avatar_female);
			}
			else{
				viewHolder.image_item_userbean_avatar.setImageResource(R.drawable.ic_avatar_male);
			}
		}
		// DateTimeUtils.getAge works out the age from the stored birthday, and the row shows it as
		// plain digits.
		int age = DateTimeUtils.getAge(userBean.getBirthday());	//获取年龄
		viewHolder.text_item_userbean_age.setText(String.valueOf(age)+"");
		
		viewHolder.ratingbar_item_userbean_rating.setRating(userBean.getScore());
		// A null or empty description falls back to the default description string that the club
		// list also uses.
		if(!(userBean.getDescription()==null||userBean.getDescription().equals("")))
			viewHolder.text_item_userbean_description.setText(userBean.getDescription());
		else
			viewHolder.text_item_userbean_description.setText(context.getResources().getString(R.string.text_item_nearclub_description));
		// The distance resource is a format pattern that takes the user's distance as its single
		// argument.
		String distance = String.format(context.getResources().getString(R.string.text_item_nearclub_distance), userBean.getDistance());
		viewHolder.text_item_userbean_distance.setText(distance);
		
		return convertView;
	}
	
	/**
	 * Maps slot index 0 to 3 onto its favorite-sport ImageView; any other index is ignored.
	 */
	private void showView(int i, ViewHolder viewHolder, Drawable picture){
		switch(i){
		case 0:
			showView(viewHolder.image_item_userbean_sport_type0, picture);
			break;
		case 1:
			showView(viewHolder.image_item_userbean_sport_type1, picture);
			break;
		case 2:
			showView(viewHolder.image_item_userbean_sport_type2, picture);
			break;
		case 3:
			showView(viewHolder.image_item_userbean_sport_type3, picture);
			break;
		}
	}
	
	/**
	 * A null drawable hides the slot with GONE so it leaves no gap in the row.
	 */
	private void showView(ImageView imageview, Drawable picture){
		if(picture!=null){
			imageview.setVisibility(View.VISIBLE);
			imageview.setImageDrawable(picture);
		}
		else{
			imageview.setVisibility(View.GONE);
		}		
	}
	
	/**
	 * Holds the row's child views so findViewById runs once per inflated row rather than on every
	 * bind.
	 */
	private class ViewHolder{
		/**ImageView**/
		private ImageView image_item_userbean_avatar;
		private ImageView image_item_userbean_sport_type0;
		private ImageView image_item_userbean_sport_type1;
		private ImageView image_item_userbean_sport_type2;
		private ImageView image_item_userbean_sport_type3;
		private ImageView image_item_userbean_gender;
		/**LinearLayout**/
		private LinearLayout linear_item_userbean_gender_and_age;
		/**TextView**/
		private TextView text_item_userbean_age;
		private TextView text_item_userbean_name;
		private TextView text_item_userbean_distance;
		private TextView text_item_userbean_description;
		/**RatingBar**/
		private RatingBar ratingbar_item_userbean_rating;
	}
}
