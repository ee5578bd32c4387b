package com.ixrotra.sportguru.ui.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.Conversation;
import com.ixrotra.sportguru.bean.MessageBean;
import com.ixrotra.sportguru.support.utils.DateTimeUtils;
import com.ixrotra.sportguru.support.utils.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * One row per conversation: the other side's avatar and nickname, the latest message with its
 * time, and the number of received messages not read yet.
 */
public class MessageListAdapter extends ArrayAdapter<Conversation> {
	private LayoutInflater inflater;
	private int resourceId;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new ImageUtils.AnimateFirstDisplayListener();

	public MessageListAdapter(Context context, int resourceId, List<Conversation> conversations) {
		super(context, resourceId, conversations);
		this.inflater = LayoutInflater.from(context);
		this.resourceId = resourceId;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_empty)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_empty).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(resourceId, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.avatar = (ImageView) convertView.findViewById(R.id.image_message_avatar);
			viewHolder.nickname = (TextView) convertView.findViewById(R.id.text_message_nickname);
			viewHolder.time = (TextView) convertView.findViewById(R.id.text_message_time);
			viewHolder.latest = (TextView) convertView.findViewById(R.id.text_message_latest);
			viewHolder.unread = (TextView) convertView.findViewById(R.id.text_message_unread);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Conversation conversation = getItem(position);
		imageLoader.displayImage(conversation.getTalk_to_avatars(), viewHolder.avatar, options,
				animateFirstListener);
		viewHolder.nickname.setText(conversation.getTalk_to_nicknames());

		MessageBean latest = conversation.getLatest_message();
		if (latest != null) {
			viewHolder.latest.setText(latest.getMessage_text());
			viewHolder.time.setText(DateTimeUtils.toLongString(latest.getCreated_at()));
		} else {
			viewHolder.latest.setText("");
			viewHolder.time.setText("");
		}

		if (conversation.getUnread_message_count() > 0) {
			viewHolder.unread.setText(String.valueOf(conversation.getUnread_message_count()));
			viewHolder.unread.setVisibility(View.VISIBLE);
		} else {
			viewHolder.unread.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		private ImageView avatar;
		private TextView nickname;
		private TextView time;
		private TextView latest;
		private TextView unread;
	}
}
