/*
 * Binds ActivityCommentBean items to comment rows that show the text, the reviewer's name and
 * avatar, the date and a star score. The list passed in is kept by reference and is the adapter's
 * only storage. refresh appends to it and reMove clears it, and each then notifies the list view.
 * getView recycles rows through a static ViewHolder and loads avatars asynchronously with the
 * shared ImageLoader. Anonymous comments get a fixed name and a mosaic image instead.
 */
package com.ixrotra.sportguru.ui.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.ActivityCommentBean;
import com.ixrotra.sportguru.support.utils.DateTimeUtils;
import com.ixrotra.sportguru.support.utils.ImageUtils;
import com.ixrotra.sportguru.support.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * 查看更多评论的适配器
 *
 */
public class CommentMoreAdapter extends BaseAdapter {

	private Context context;
	private List<ActivityCommentBean> activityCommentBeanList;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new ImageUtils.AnimateFirstDisplayListener();

	public CommentMoreAdapter(Context context, List<ActivityCommentBean> activityCommentBeanList) {
		this.context = context;
		this.activityCommentBeanList = activityCommentBeanList;


		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_empty)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_empty)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
	}

	@Override
	public int getCount() {
		// getCount treats a null list as empty, but getItem, getView, refresh and reMove all need
		// a non-null list.
		return activityCommentBeanList == null ? 0 : activityCommentBeanList.size();
	}

	@Override
	public ActivityCommentBean getItem(int position) {
		return activityCommentBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, so an id names a different comment after the list is cleared or
		// refilled.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_comment, null);
			assert convertView != null;
			viewHolder.text_item_comment_content = (TextView) convertView.findViewById(R.id.text_item_comment_content);
			viewHolder.text_item_comment_name = (TextView) convertView.findViewById(R.id.text_item_comment_name);
			viewHolder.text_item_comment_date = (TextView) convertView.findViewById(R.id.text_item_comment_date);
			viewHolder.circle_item_comment_head = (CircleImageView) convertView.findViewById(R.id.circle_item_comment_head);
			viewHolder.ratingbar_item_comment_score = (RatingBar) convertView.findViewById(R.id.ratingbar_item_comment_score);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.text_item_comment_content.setText(activityCommentBeanList.get(position).getComment_text());

		// For an anonymous row, any load still pending on a recycled avatar view is cancelled
		// first, so the previous reviewer's image cannot replace the mosaic.
		if (activityCommentBeanList.get(position).isIs_anonymity()) {
			viewHolder.text_item_comment_name.setText("马赛克");
			imageLoader.cancelDisplayTask(viewHolder.circle_item_comment_head);
			viewHolder.circle_item_comment_head.setImageResource(R.drawable.image_mosaic);
		} else {
			viewHolder.text_item_comment_name.setText(activityCommentBeanList.get(position).getReviewer_user_nickname());
			// The thumbnail URL is stored as the view's tag and the placeholder is set before
			// loading. A null URL leaves a null tag, so no load starts and ic_empty stays.
			viewHolder.circle_item_comment_head.setTag(activityCommentBeanList.get(position).getReviewer_user_thumbnail());
			viewHolder.circle_item_comment_head.setImageResource(R.drawable.ic_empty);
			if (viewHolder.circle_item_comment_head.getTag() != null
					&& viewHolder.circle_item_comment_head.getTag().equals(activityCommentBeanList.get(position).getReviewer_user_thumbnail())) {
				imageLoader.displayImage(activityCommentBeanList.get(position).getReviewer_user_thumbnail(), viewHolder.circle_item_comment_head, options, animateFirstListener);
			}
		}

		// Only the text before the first space of the formatted timestamp is shown, so that format
		// must contain a space. Without one, indexOf returns -1 and substring throws.
		String time = DateTimeUtils.toLongString(activityCommentBeanList.get(position).getCreated_at());
		String date = time.substring(0, time.indexOf(" "));
		viewHolder.text_item_comment_date.setText(date);
		viewHolder.ratingbar_item_comment_score.setRating((float) activityCommentBeanList.get(position).getScore());

		return convertView;
	}

	/**
	 * Appends the given comments after the current ones. CommentMoreActivity calls reMove first
	 * when it reloads from page 0.
	 */
	public void refresh(List<ActivityCommentBean> commentBeanList) {
		activityCommentBeanList.addAll(commentBeanList);
		notifyDataSetChanged();
	}

	public void reMove() {
		activityCommentBeanList.clear();
		notifyDataSetChanged();
	}

	/**
	 * Caches a row's child views in the view's tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		public TextView text_item_comment_content;
		public CircleImageView circle_item_comment_head;
		public TextView text_item_comment_name;
		public TextView text_item_comment_date;
		public RatingBar ratingbar_item_comment_score;
	}
}
