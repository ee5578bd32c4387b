/*
 * Shows the device's image paths in a grid and returns the tapped one. It reuses the multi-select
 * screen's layout, with a photo item layout whose check box is hidden. A tap on any cell puts that
 * cell's path into selectedItem with RESULT_OK and closes the screen. The back button closes it
 * without setting a result here.
 */
package com.ixrotra.sportguru.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.ixrotra.sportguru.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * 从手机图片中选择一张，路径放在 selectedItem 中返回。
 */
public class SinglePhotoSelectActivity extends GenericActivity {

	private ArrayList<String> imageUrls;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Same layout as the multi-select screen, so it must provide the gridview and
		// text_no_photo views.
		setContentView(R.layout.activity_multi_photo_select);

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error)
				.cacheInMemory(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// Grid positions index straight into this list, and the click handler reads it again to
		// find the tapped path.
		imageUrls = PhotoQuery.queryImagePaths(this);

		GridView gridView = (GridView) findViewById(R.id.gridview);
		// When the query finds no images, the no-photo text is shown in place of the grid.
		gridView.setEmptyView(findViewById(R.id.text_no_photo));
		gridView.setAdapter(new ImageAdapter());
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("selectedItem", imageUrls.get(position));
				setResult(Activity.RESULT_OK, data);
				closeActivity();
			}
		});
	}

	@Override
	protected void initialLayout() {
		titleText.setText(R.string.start_select_photo);
		titleText.setVisibility(View.VISIBLE);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeActivity();
			}
		});
	}

	private class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public Object getItem(int position) {
			return imageUrls.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_photo_select, parent, false);
				// The check box is hidden once, when the cell is inflated; recycled cells keep it
				// hidden because nothing shows it again.
				convertView.findViewById(R.id.check_photo_select).setVisibility(View.GONE);
			}
			ImageView imageView = (ImageView) convertView.findViewById(R.id.image_photo_select);
			// Media store paths are plain file paths, so the file scheme is added for the loader.
			ImageLoader.getInstance().displayImage("file://" + imageUrls.get(position), imageView, options);
			return convertView;
		}
	}
}
