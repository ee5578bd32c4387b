/*
 * Binds a list of SGClub objects to the rows of a list view. Each inflated row keeps its child
 * views in a ViewHolder stored as the row's tag, so recycled rows skip the view lookups. getView
 * fills a row from the club at that position: the avatar loads asynchronously through the shared
 * ImageLoader with options built once in the constructor, up to four sport icons are resolved from
 * sport ids via SportDBTask, and a role label appears when isMyClub is set. addItem and clear
 * change the list shared with the caller and then call notifyDataSetChanged so the list redraws.
 */
package com.ixrotra.sportguru.ui.setting.nearby;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.AccountBean;
import com.ixrotra.sportguru.bean.SGClub;
import com.ixrotra.sportguru.bean.SportCategoryWithBubble;
import com.ixrotra.sportguru.bean.UserBean;
import com.ixrotra.sportguru.dao.database.SportDBTask;
import com.ixrotra.sportguru.support.utils.CommonUtils;
import com.ixrotra.sportguru.support.utils.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class SGClubAdapter extends BaseAdapter {

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageLoadingListener animateFirstListener = new ImageUtils.AnimateFirstDisplayListener();
	private DisplayImageOptions options;
	private Context context;
	private List<SGClub> sgClubList;
	//是否显示当前用户在俱乐部中的身份
	private boolean isMyClub = false;
	public boolean isMyClub() {
		return isMyClub;
	}
	/**
	 * Only getView reads this flag, and the setter does not call notifyDataSetChanged, so the
	 * change shows only when rows are next drawn.
	 */
	public void setMyClub(boolean isMyClub) {
		this.isMyClub = isMyClub;
	}
	/**
	 * The list is kept by reference, so changes made by the caller or by this adapter are seen by
	 * both; a null list gives zero rows, but addItem needs a non-null one.
	 */
	public SGClubAdapter(Context context, List<SGClub> sgClubList){
		this.context = context;
		this.sgClubList = sgClubList;
		// ic_empty is shown while loading, for an empty URI and on failure; images are cached in
		// memory and on disk, stretched to the view size and drawn with corners rounded by 20
		// pixels.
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
	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows.
		return (sgClubList==null)?0:sgClubList.size();
	}

	@Override
	public SGClub getItem(int position) {
		return sgClubList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the position rather than a particular
		// club when the list changes.
		return position;
	}
	
	/**
	 * Merges new clubs while skipping any the list already holds, using SGClub equality through
	 * contains; e.g. holding [A,B] and given [B,C], the list becomes [A,B,C]. Each contains is a
	 * linear scan of the held list.
	 */
	public void addItem(List<SGClub> sgClubList){
		for (SGClub sgClub : sgClubList) {
			if(!this.sgClubList.contains(sgClub))
				this.sgClubList.add(sgClub);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Empties the shared list and always notifies the view, including when the list was already
	 * empty or null.
	 */
	public void clear(){
		if(!(sgClubList==null||getCount()<=0)){
			for(int i=0;i<getCount();i++){
				sgClubList.remove(i);
			}
			sgClubList.clear();
		}
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means there is no row to recycle, so a new row is inflated and its
		// children are looked up once; otherwise the holder stored in the tag is reused.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_sgclub_list_, null);
			viewHolder = new ViewHolder();
			viewHolder.text_item_club_distance = (TextView)convertView.findViewById(R.id.text_item_club_distance);
			viewHolder.text_item_club_name = (TextView)convertView.findViewById(R.id.text_item_club_name);
			viewHolder.text_item_club_user = (TextView)convertView.findViewById(R.id.text_item_club_user);
			viewHolder.text_item_club_description = (TextView)convertView.findViewById(R.id.text_item_club_description);
			viewHolder.image_item_club_avatar = (ImageView)convertView.findViewById(R.id.image_item_club_avatar);
			viewHolder.image_item_club_sport_type0 = (ImageView)convertView.findViewById(R.id.image_item_club_sport_type0);
			viewHolder.image_item_club_sport_type1 = (ImageView)convertView.findViewById(R.id.image_item_club_sport_type1);
			viewHolder.image_item_club_sport_type2 = (ImageView)convertView.findViewById(R.id.image_item_club_sport_type2);
			viewHolder.image_item_club_sport_type3 = (ImageView)convertView.findViewById(R.id.image_item_club_sport_type3);
			viewHolder.ratingbar_item_club_rating = (RatingBar)convertView.findViewById(R.id.ratingbar_item_club_rating);
			convertView.setTag(viewHolder);
		}
		else{
			viewHolder = (ViewHolder)convertView.getTag();
		}

		SGClub sgClub = this.getItem(position);
		// The placeholder is set before the asynchronous load so a recycled row does not show the
		// previous club's picture; with a null avatar URL the check below fails and the
		// placeholder stays.
		viewHolder.image_item_club_avatar.setTag(sgClub.getAvatar());
		viewHolder.image_item_club_avatar.setImageResource(R.drawable.ic_empty);
		if(viewHolder.image_item_club_avatar.getTag()!=null&&viewHolder.image_item_club_avatar.getTag().equals(sgClub.getAvatar())){
			imageLoader.displayImage(this.getItem(position).getAvatar(), viewHolder.image_item_club_avatar, options, animateFirstListener);
		}
		
		viewHolder.text_item_club_name.setText(sgClub.getName());
		// There are four fixed icon slots: slot i shows the club's i-th sport when that sport
		// exists and both its category and its drawable resolve, and it is hidden otherwise. E.g.
		// a club with two sports shows slots 0 and 1 and hides 2 and 3, which also clears icons
		// left over from a recycled row.
		for(int i=0;i<4;i++){
			if(sgClub.getSportTypeList()!=null&&sgClub.getSportTypeList().size()>i){
				SportCategoryWithBubble sportCategoryWithBubble = SportDBTask.get((String)sgClub.getSportTypeList().get(i));		
				if(sportCategoryWithBubble!=null){
					String picName = sportCategoryWithBubble.getSport_image_default();
					// The stored image name must match a drawable in this package. getIdentifier
					// returns 0 for an unknown name, and the slot is then hidden.
					int resId = context.getResources().getIdentifier(picName, "drawable", context.getPackageName());
					Drawable picture = resId != 0 ? context.getResources().getDrawable(resId) : null;
					showView(i, viewHolder, picture);
				}
				else{
					showView(i,viewHolder,null);
				}
			}
			else{
				showView(i,viewHolder,null);
			}
		}
		viewHolder.ratingbar_item_club_rating.setRating(sgClub.getScore());
		if(!CommonUtils.isEmpty(sgClub.getIntroduction()))
			viewHolder.text_item_club_description.setText(sgClub.getIntroduction());
		else
			viewHolder.text_item_club_description.setText(R.string.text_item_nearclub_description);
		// The distance resource is a format pattern that takes the club's distance as its single
		// argument.
		String distance = String.format(context.getResources().getString(R.string.text_item_nearclub_distance), sgClub.getDistance());
		viewHolder.text_item_club_distance.setText(distance);
		// The administrator check comes before the creator check, so a user who is both is
		// labelled as administrator; any other logged-in user is labelled as a member.
		if(isMyClub){
			viewHolder.text_item_club_user.setVisibility(View.VISIBLE);
			if(GlobalContext.getInstance().isLoggedIn()){
				AccountBean accountBean = GlobalContext.getInstance().getAccountBean();
				UserBean userBean = accountBean.getInfo();
				if(sgClub.isAdministrator(userBean.getId()))
					viewHolder.text_item_club_user.setText("管理者");
				else if(sgClub.isCreator(userBean.getId()))
					viewHolder.text_item_club_user.setText("俱乐部主");
				else
					viewHolder.text_item_club_user.setText("成员");
			}
		}
		else
			viewHolder.text_item_club_user.setVisibility(View.GONE);
		
		return convertView;
	}

	
	/**
	 * Maps slot index 0 to 3 onto its ImageView; any other index is ignored.
	 */
	private void showView(int i, ViewHolder viewHolder, Drawable picture){
		switch(i){
		case 0:
			showView(viewHolder.image_item_club_sport_type0, picture);
			break;
		case 1:
			showView(viewHolder.image_item_club_sport_type1, picture);
			break;
		case 2:
			showView(viewHolder.image_item_club_sport_type2, picture);
			break;
		case 3:
			showView(viewHolder.image_item_club_sport_type3, picture);
			break;
		}
	}
	
	/**
	 * A null drawable hides the slot with GONE so it takes no space in the row.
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
	 * Holds the row's child views so findViewById runs once per inflated row.
	 */
	private class ViewHolder{
		/**TextView**/
		private TextView text_item_club_distance;
		private TextView text_item_club_name;
		private TextView text_item_club_user;
		private TextView text_item_club_description;
		/**ImageView**/
		private ImageView image_item_club_avatar;
		private ImageView image_item_club_sport_type0;
		private ImageView image_item_club_sport_type1;
		private ImageView image_item_club_sport_type2;
		private ImageView image_item_club_sport_type3;
		/**RatingBar**/
		private RatingBar ratingbar_item_club_rating;
	}
}
