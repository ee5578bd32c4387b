package com.ixrotra.sportguru.ui.event;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.support.utils.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册图片：点击查看大图，长按弹出操作
 */
public class AlbumActivityAddAdapter extends BaseAdapter {
	private Context context;
	private List<String> imagePaths = new ArrayList<String>();
	private OnItemChooseListener onItemChooseListener;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageLoadingListener animateFirstListener = new ImageUtils.AnimateFirstDisplayListener();
	private DisplayImageOptions options;

	public interface OnItemChooseListener {
		void onItemClick(int position, String imagePath, boolean isAddTouched);
	}

	public AlbumActivityAddAdapter(Context context, ArrayList<String> imagePaths) {
		this.context = context;
		if (imagePaths != null) {
			this.imagePaths.addAll(imagePaths);
		}
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_empty)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_empty)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	public void setOnItemChooseListener(OnItemChooseListener onItemChooseListener) {
		this.onItemChooseListener = onItemChooseListener;
	}

	public void refresh(List<String> list) {
		imagePaths.clear();
		if (list != null) {
			imagePaths.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void deleteImage(String imagePath) {
		imagePaths.remove(imagePath);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return imagePaths.size();
	}

	@Override
	public String getItem(int position) {
		return imagePaths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_image, parent, false);
		}
		imageView = (ImageView) convertView.findViewById(R.id.image_item);
		final String imagePath = getItem(position);
		imageLoader.displayImage(imagePath, imageView, options, animateFirstListener);

		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemChooseListener != null) {
					onItemChooseListener.onItemClick(position, imagePath, false);
				}
			}
		});
		imageView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (onItemChooseListener != null) {
					onItemChooseListener.onItemClick(position, imagePath, true);
				}
				return true;
			}
		});
		return convertView;
	}
}
