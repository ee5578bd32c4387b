/*
 * Grid adapter for album thumbnails loaded from URIs through Universal Image Loader. Taps and long
 * presses go to one listener. The adapter keeps its own list, filled from the constructor argument
 * and replaced by refresh. Each getView call binds fresh handlers that capture that row's position
 * and URI.
 */
package com.ixrotra.sportguru.ui.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixrotra.sportguru.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册缩略图。点击回调 onItemClick(position, url, false)，长按回调 onItemClick(position, url, true)。
 */
public class AlbumImageAdapter extends BaseAdapter {

	public interface OnItemChooseListener {
		void onItemClick(int position, String imagePath, boolean b);
	}

	/**
	 * The adapter's own list: callers' lists are copied in, so later changes to them do not reach
	 * the grid until refresh is called.
	 */
	private List<String> imageList = new ArrayList<String>();
	private LayoutInflater inflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private OnItemChooseListener onItemChooseListener;

	public AlbumImageAdapter(Context context, ArrayList<String> images) {
		inflater = LayoutInflater.from(context);
		if (images != null) {
			imageList.addAll(images);
		}
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public void setOnItemChooseListener(OnItemChooseListener l) {
		onItemChooseListener = l;
	}

	public void refresh(List<String> images) {
		imageList.clear();
		if (images != null) {
			imageList.addAll(images);
		}
		// A null list empties the grid.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return imageList.size();
	}

	@Override
	public Object getItem(int position) {
		return imageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_album_image, parent, false);
		}
		imageView = (ImageView) convertView.findViewById(R.id.image_album_item);
		final String url = imageList.get(position);
		// The URI is passed as given, so local files must already carry a scheme the loader
		// accepts.
		imageLoader.displayImage(url, imageView, options);
		// Handlers are set on every bind, replacing those of the row this view showed before, so a
		// recycled view reports its current row.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemChooseListener != null) {
					onItemChooseListener.onItemClick(position, url, false);
				}
			}
		});
		imageView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (onItemChooseListener != null) {
					onItemChooseListener.onItemClick(position, url, true);
				}
				// Returning true consumes the long press, so no ordinary click follows it.
				return true;
			}
		});
		return convertView;
	}
}
