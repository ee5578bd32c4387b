/*
 * Pager adapter that shows one full-size image per page from a list of paths, loaded through
 * Universal Image Loader. instantiateItem inflates a page and starts the load, showing a spinner
 * until the load succeeds or fails. It then adds the page to the container and returns the page
 * view itself as the key object. isViewFromObject and destroyItem both rely on that key being the
 * view.
 */
package com.ixrotra.sportguru.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ixrotra.sportguru.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * 分页显示大图。ishttp 为 true 时列表是网络地址，否则是本地文件路径。
 */
public class ImagePagerAdapter extends PagerAdapter {

	private ArrayList<String> images;
	private boolean ishttp;
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public ImagePagerAdapter(Context context, ArrayList<String> images, boolean ishttp) {
		this.context = context;
		this.images = images;
		this.ishttp = ishttp;
		inflater = LayoutInflater.from(context);
		// Images are decoded in RGB_565, 2 bytes per pixel instead of 4, and scaled to the view
		// size. Disk caching is enabled while memory caching is not set. The view is cleared
		// before each load, so a page does not briefly show an older bitmap.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error)
				.resetViewBeforeLoading(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.build();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// A null list is treated as empty rather than failing.
		return images == null ? 0 : images.size();
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
		ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
		final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);

		String uri = images.get(position);
		if (!ishttp) {
			uri = "file://" + uri;
		}
		imageLoader.displayImage(uri, imageView, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				spinner.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				spinner.setVisibility(View.GONE);
				// The spinner is hidden on failure as well as on success, so a failed page shows
				// the error drawable without a running spinner.
				Toast.makeText(context, "图片加载失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				spinner.setVisibility(View.GONE);
			}
		});

		view.addView(imageLayout, 0);
		// Returning the page view as the key lets isViewFromObject compare it with the child view
		// directly.
		return imageLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}
}
