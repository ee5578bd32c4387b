/*
 * Adapts a list of user beans into rows of a contact-style list grouped by first letter, and
 * implements section lookup so a letter index can jump to a group. getView fills each reused row
 * through a ViewHolder with name, gender badge, age, avatar, follow state and up to four sport
 * icons, and shows the letter header only where the letter differs from the row above. The row's
 * user bean is stored as the tag of the follow text, and the click listener reads it back to
 * report the tap to the registered listener. Section codes are the upper-cased first character of
 * the name, after conversion by the character parser when it is Chinese.
 */
package com.ixrotra.sportguru.ui.setting.attention;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.SportCategoryWithBubble;
import com.ixrotra.sportguru.bean.UserBean;
import com.ixrotra.sportguru.dao.database.SportDBTask;
import com.ixrotra.sportguru.support.utils.CharacterParser;
import com.ixrotra.sportguru.support.utils.CommonUtils;
import com.ixrotra.sportguru.support.utils.DateTimeUtils;
import com.ixrotra.sportguru.support.utils.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class AddAttentionFromContactAdapter extends BaseAdapter implements SectionIndexer {
	private CharacterParser characterParser;
	// 定义上下文的对象
	private Context context;
	// 定义列表里面的内容数据
	private List<UserBean> userBeanList;
	// 用来显示图片的
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Shows the empty placeholder while loading, for an empty URI and on failure, and caches
	 * images in memory and on disk.
	 */
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new ImageUtils.AnimateFirstDisplayListener();
	/**
	 * Stays null until setOnItemChooseUserBeanListener is called; taps on the follow text are
	 * ignored until then.
	 */
	private OnItemChooseUserBeanListener mItemChooseListener;

	public AddAttentionFromContactAdapter(Context context, List<UserBean> userBeanList) {
		this.context = context;
		this.userBeanList = userBeanList;
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_empty)
				.showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.ic_empty)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
		characterParser = CharacterParser.getInstance();
	}

	/**
	 * <p>
	 * Title: refresh
	 * </p>
	 * <p>
	 * Description: 刷新数据的时候使用
	 * </p>
	 * 
	 * @param userBeanList
	 */
	public void refresh(List<UserBean> userBeanList) {
		// Keeps the caller's list itself, so later changes to that list show up on the next
		// redraw; a null list gives a count of zero.
		this.userBeanList = userBeanList;
		notifyDataSetChanged();
	}

	/**
	 * <p>
	 * Title: getCount
	 * </p>
	 * <p>
	 * Description: 获得数据的长度的时候使用
	 * </p>
	 * 
	 * @return
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return userBeanList == null ? 0 : userBeanList.size();
	}

	/**
	 * <p>
	 * Title: getItem
	 * </p>
	 * <p>
	 * Description: 获得响应位置的数据项的时候使用
	 * </p>
	 * 
	 * @param position
	 * @return
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public UserBean getItem(int position) {
		// Reads from the list the adapter holds now, which refresh may have replaced.
		return userBeanList.get(position);
	}

	/**
	 * <p>
	 * Title: getItemId
	 * </p>
	 * <p>
	 * Description: 获得响应位置的id的时候使用
	 * </p>
	 * 
	 * @param position
	 * @return
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		// The id is only the position, so it does not follow a user across a refresh that reorders
		// the list.
		return position;
	}

	/**
	 * <p>
	 * Title: getView
	 * </p>
	 * <p>
	 * Description: 响应视图的时候使用
	 * </p>
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 * @see android.widget.Adapter#getView(int, View, ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only newly inflated rows do the view lookups; recycled rows get the holder back from
		// their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_add_attention_sort_by_letter, null);
			viewHolder = new ViewHolder();
			viewHolder.image_item_add_attention_sort_head = (ImageView) convertView
					.findViewById(R.id.image_item_add_attention_sort_head);
			viewHolder.text_item_add_attention_sort_letter = (TextView) convertView
					.findViewById(R.id.text_item_add_attention_sort_letter);
			viewHolder.text_item_add_attention_sort_name = (TextView) convertView
					.findViewById(R.id.text_item_add_attention_sort_name);
			viewHolder.text_item_add_attention_sort_from = (TextView) convertView
					.findViewById(R.id.text_item_add_attention_sort_from);
			viewHolder.text_item_add_attention_sort_add = (TextView) convertView
					.findViewById(R.id.text_item_add_attention_sort_add);
			viewHolder.linear_item_add_attention_sort_gender_and_age = (LinearLayout) convertView
					.findViewById(R.id.linear_item_add_attention_sort_gender_and_age);
			viewHolder.image_item_add_attention_sort_gender = (ImageView) convertView
					.findViewById(R.id.image_item_add_attention_sort_gender);
			viewHolder.image_item_add_attention_sort_type0 = (ImageView) convertView
					.findViewById(R.id.image_item_add_attention_sort_type0);
			viewHolder.image_item_add_attention_sort_type1 = (ImageView) convertView
					.findViewById(R.id.image_item_add_attention_sort_type1);
			viewHolder.image_item_add_attention_sort_type2 = (ImageView) convertView
					.findViewById(R.id.image_item_add_attention_sort_type2);
			viewHolder.image_item_add_attention_sort_type3 = (ImageView) convertView
					.findViewById(R.id.image_item_add_attention_sort_type3);
			viewHolder.text_item_add_attention_sort_age = (TextView) convertView
					.findViewById(R.id.text_item_add_attention_sort_age);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String previewStr;
		// The first row compares against a blank, so it always shows its header; later rows
		// compare with the row above, e.g. "Anna", "Amy", "Bob" show headers A, none, B. Each
		// mobile_name must be non-empty, or substring(0, 1) throws.
		if ((position - 1) >= 0) {
			previewStr = getFirstLetter(userBeanList.get(position - 1).getMobile_name().substring(0, 1));
		} else {
			previewStr = " ";
		}
		String currentStr = getFirstLetter(userBeanList.get(position).getMobile_name().substring(0, 1));

		// 如果两个数据的前面的字母相同就隐藏
		if (!previewStr.equals(currentStr)) {
			viewHolder.text_item_add_attention_sort_letter.setText(currentStr);
			viewHolder.text_item_add_attention_sort_letter.setVisibility(View.VISIBLE);
		} else {
			viewHolder.text_item_add_attention_sort_letter.setVisibility(View.GONE);
		}

		// 给控件赋值
		// 获取对应的UserBean的实体对象
		viewHolder.text_item_add_attention_sort_name.setText(getItem(position).getMobile_name());

		// 获取用户的性别
		String gender = getItem(position).getGender();
		// 设置用户的性别
		if ("男".equals(gender)) {
			// Any gender other than the male value, including null, gets the female icon and pink
			// background.
			Drawable drawable = context.getResources().getDrawable(R.drawable.ic_male);
			viewHolder.image_item_add_attention_sort_gender.setImageDrawable(drawable);
			viewHolder.linear_item_add_attention_sort_gender_and_age.setBackgroundResource(R.color.blue);
		} else {
			Drawable drawable = context.getResources().getDrawable(R.drawable.ic_female);
			viewHolder.image_item_add_attention_sort_gender.setImageDrawable(drawable);
			viewHolder.linear_item_add_attention_sort_gender_and_age.setBackgroundResource(R.color.pink);
		}

		// 设置 view 的 tag 为头像的地址
		viewHolder.image_item_add_attention_sort_head.setTag(getItem(position).getProfile_image_url());
		// 首先设置Image默认的图片，再去加载用户的头像
		viewHolder.image_item_add_attention_sort_head.setImageResource(R.drawable.ic_empty);
		if (viewHolder.image_item_add_attention_sort_head.getTag() != null
				&& viewHolder.image_item_add_attention_sort_head.getTag().equals(
						getItem(position).getProfile_image_url())) {
			imageLoader.displayImage(getItem(position).getProfile_image_url(),
					viewHolder.image_item_add_attention_sort_head, options, animateFirstListener);
		} else {
			if ("女".equals(gender)) {
				viewHolder.image_item_add_attention_sort_head.setImageResource(R.drawable.ic_avatar_female);
			} else {
				viewHolder.image_item_add_attention_sort_head.setImageResource(R.drawable.ic_avatar_male);
			}
		}

		// 设置用户的年龄
		int age = DateTimeUtils.getAge(getItem(position).getBirthday());
		// The age is shown as plain decimal text, e.g. 27 becomes "27".
		viewHolder.text_item_add_attention_sort_age.setText(new StringBuilder(String.valueOf(
				String.valueOf(age)).toString()));

		viewHolder.text_item_add_attention_sort_from.setText("咕噜运动：" + getItem(position).getScreen_name());

		// 设置加关注和已经关注
		if (getItem(position).isFollowed_by_me() == true) {
			// A followed user shows the followed text, any other the add text; setLinstener reads
			// the same flag when choosing what to report.
			viewHolder.text_item_add_attention_sort_add.setText(context.getResources().getString(
					R.string.add_attention_ok));
		} else {
			viewHolder.text_item_add_attention_sort_add.setText(context.getResources().getString(
					R.string.add_attention));
		}

		// 显示四个喜欢运动的标签页
		for (int i = 0; i < 4; i++) {
			// A null, empty or short id list hides the slot, e.g. two ids fill slots 0 and 1 and
			// hide slots 2 and 3.
			if ((getItem(position).getFavorite_sport_ids() == null)
					|| (getItem(position).getFavorite_sport_ids().size() == 0)
					|| (getItem(position).getFavorite_sport_ids().size() <= i)) {
				showView(i, viewHolder, null);
			} else {
				SportCategoryWithBubble scb = SportDBTask.get((String) getItem(position).getFavorite_sport_ids().get(i));
				// An id that SportDBTask does not return a category for also hides its slot, so
				// shown icons can have gaps.
				if (scb != null) {
					String picName = scb.getSport_image_default();
					// getIdentifier returns 0 when no drawable has that name, and the slot
					// is then hidden. sport_image_default must name a drawable in this package.
					int resId = context.getResources().getIdentifier(picName, "drawable",
							context.getPackageName());
					Drawable picture = resId != 0 ? context.getResources().getDrawable(resId) : null;
					showView(i, viewHolder, picture);
				} else {
					showView(i, viewHolder, null);
				}
			}

		}

		// The click listener reads the bean from this tag, so it must be set on every bind,
		// recycled rows included.
		viewHolder.text_item_add_attention_sort_add.setTag(getItem(position));

		// 设置加关注的点击事件
		setLinstener(viewHolder, position);
		return convertView;
	}

	/**
	 * Returns one upper-cased character: the first character of the parser's conversion when the
	 * input is Chinese, otherwise the input's own first character.
	 */
	private String getFirstLetter(String string) {
		String i_first_char;
		if (CommonUtils.isChinese(string)) {
			i_first_char = String.valueOf(characterParser.convert(string).toUpperCase().charAt(0));
		} else {
			i_first_char = String.valueOf(string.toUpperCase().charAt(0));
		}
		return i_first_char;
	}

	/**
	 * <p>
	 * Title: setLinstener
	 * </p>
	 * <p>
	 * Description: 设置加关注文字的点击事件
	 * </p>
	 * 
	 * @param viewHolder
	 * @param position
	 */
	private void setLinstener(ViewHolder viewHolder, final int position) {
		/**
		 * 点击加关注或已关注的文字时回调监听，用户没有关注对方时传入 true，已经关注时传入 false
		 */
		viewHolder.text_item_add_attention_sort_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (view instanceof TextView) {
					TextView textView = (TextView) view;
					UserBean userBean = (UserBean) textView.getTag();
					// The count check drops a click whose position lies beyond a list shortened by
					// refresh after the row was bound.
					if ((userBean != null) && (mItemChooseListener != null) && (position < getCount())) {
						if (userBean.isFollowed_by_me() == false) {
							mItemChooseListener.onItemClick(position, userBean, textView, true);
						} else {
							mItemChooseListener.onItemClick(position, userBean, textView, false);
						}
					}
				}
			}
		});
	}

	/**
	 * <p>
	 * Title: setOnItemChooseUserBeanListener
	 * </p>
	 * <p>
	 * Description: 设置item点击的事件
	 * </p>
	 * 
	 * @param mItemChooseListener
	 */
	public void setOnItemChooseUserBeanListener(OnItemChooseUserBeanListener mItemChooseListener) {
		this.mItemChooseListener = mItemChooseListener;
	}

	/**
	 * Class Comment: 界面上的组件的显示的控制类
	 */

	protected static class ViewHolder {
		private ImageView image_item_add_attention_sort_head;
		private TextView text_item_add_attention_sort_letter;
		private TextView text_item_add_attention_sort_name;
		private TextView text_item_add_attention_sort_from;
		private TextView text_item_add_attention_sort_add;
		private LinearLayout linear_item_add_attention_sort_gender_and_age;
		private ImageView image_item_add_attention_sort_gender;
		private ImageView image_item_add_attention_sort_type0;
		private ImageView image_item_add_attention_sort_type1;
		private ImageView image_item_add_attention_sort_type2;
		private ImageView image_item_add_attention_sort_type3;
		private TextView text_item_add_attention_sort_age;
	}

	/**
	 * The last argument is true when the user was not yet followed at the time of the tap, and
	 * false when already followed.
	 */
	public interface OnItemChooseUserBeanListener {
		public void onItemClick(int postion, UserBean userBean, TextView textView,
				boolean isFollowedByMeNow);
	}

	/* 首字母显示检索类域和方法 */
	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// Scans from the top and returns the first row whose section code equals the index, e.g.
		// 66 matches the first name starting with 'B' or 'b'; returns -1 when no row matches.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = userBeanList.get(i).getMobile_name().substring(0, 1);
			char firstChar;
			// 如果是汉字的化执行下面的语句，不是加到else语句中去
			if (CommonUtils.isChinese(sortStr)) {
				firstChar = characterParser.convert(sortStr).toUpperCase().charAt(0);
			} else {
				firstChar = sortStr.toUpperCase().charAt(0);
			}
			if (firstChar == sectionIndex) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// The code is returned upper-cased, so a name starting with 'b' gives 66, not 98.
		String sortStr = userBeanList.get(position).getMobile_name().substring(0, 1);
		// 如果sortStr是汉字
		if (CommonUtils.isChinese(sortStr)) {
			return characterParser.convert(sortStr).toUpperCase().charAt(0);
		} else {
			return (int) sortStr.toUpperCase().charAt(0);
		}
	}

	/**
	 * 显示图片的出来
	 * 
	 * @param i
	 * @param viewHolder
	 * @param picture
	 */
	private void showView(int i, ViewHolder viewHolder, Drawable picture) {
		// Maps slot 0 to 3 to the four icon views; any other index changes nothing.
		switch (i) {
		case 0:
			showView(viewHolder.image_item_add_attention_sort_type0, picture);
			break;
		case 1:
			showView(viewHolder.image_item_add_attention_sort_type1, picture);
			break;
		case 2:
			showView(viewHolder.image_item_add_attention_sort_type2, picture);
			break;
		case 3:
			showView(viewHolder.image_item_add_attention_sort_type3, picture);
			break;
		}
	}

	private void showView(ImageView image_item_add_attention_sort_type, Drawable picture) {
		// A null drawable hides the slot with GONE, so the remaining icons close up instead of
		// leaving space.
		if (picture != null) {
			image_item_add_attention_sort_type.setVisibility(View.VISIBLE);
			image_item_add_attention_sort_type.setImageDrawable(picture);
		} else {
			image_item_add_attention_sort_type.setVisibility(View.GONE);
		}
	}
}
