/*
 * Shows every image path from the device's media store in a grid of check boxes and returns the
 * chosen paths, joined with ";", under selectedItems. The limit comes from the size extra, or 1 if
 * absent. The adapter keeps the checked state per grid position in a sparse boolean array, and one
 * shared check listener enforces the limit. The confirm button collects the checked paths in grid
 * order, which is newest first.
 */
package com.ixrotra.sportguru.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixrotra.sportguru.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * 从手机图片中选择多张（最多 size 张），以";"连接的路径放在 selectedItems 中返回。
 */
public class MultiPhotoSelectActivity extends GenericActivity {

	private ArrayList<String> imageUrls;
	private ImageAdapter imageAdapter;
	private DisplayImageOptions options;
	private int size = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multi_photo_select);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			size = bundle.getInt("size", 1);
		}

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error)
				.cacheInMemory(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// Grid positions index straight into this list. Checked state keyed by position therefore
		// stays valid only as long as the list is not replaced.
		imageUrls = PhotoQuery.queryImagePaths(this);

		GridView gridView = (GridView) findViewById(R.id.gridview);
		gridView.setEmptyView(findViewById(R.id.text_no_photo));
		imageAdapter = new ImageAdapter();
		gridView.setAdapter(imageAdapter);
	}

	@Override
	protected void initialLayout() {
		titleText.setText("选择图片（最多" + size + "张）");
		titleText.setVisibility(View.VISIBLE);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeActivity();
			}
		});
		rightBtnText.setText(R.string.start_confirm);
		rightBtnText.setVisibility(View.VISIBLE);
		rightBtnText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Paths are joined in grid order with ";" between them, e.g. picks "a" and "b"
				// give "a;b". With nothing checked, the result is still RESULT_OK with an empty
				// string.
				StringBuilder selectedItems = new StringBuilder();
				for (String path : imageAdapter.getCheckedItems()) {
					if (selectedItems.length() > 0) {
						selectedItems.append(";");
					}
					selectedItems.append(path);
				}
				Intent data = new Intent();
				data.putExtra("selectedItems", selectedItems.toString());
				setResult(Activity.RESULT_OK, data);
				closeActivity();
			}
		});
	}

	private class ViewHolder {
		ImageView imageView;
		CheckBox mCheckBox;
	}

	private class ImageAdapter extends BaseAdapter {
		/**
		 * Maps a position to its checked flag; positions never touched read as false.
		 */
		private SparseBooleanArray mSparseBooleanArray = new SparseBooleanArray();

		private CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				int position = (Integer) buttonView.getTag();
				// Rejects a new check once the limit is reached: with size 3 and three rows
				// already checked, a fourth box is set back to unchecked. The test on the stored
				// flag matters because rebinding a checked row calls setChecked(true), which fires
				// this listener again. Without that test, a full selection would uncheck its own
				// rows when they scroll back into view.
				if (isChecked && !mSparseBooleanArray.get(position) && getCheckedItems().size() >= size) {
					// Unchecking here fires this listener again with false, which just stores
					// false for a position that was not checked.
					buttonView.setChecked(false);
					Toast.makeText(MultiPhotoSelectActivity.this, "最多只能选择" + size + "张图片", Toast.LENGTH_SHORT).show();
					return;
				}
				mSparseBooleanArray.put(position, isChecked);
			}
		};

		public ArrayList<String> getCheckedItems() {
			ArrayList<String> checked = new ArrayList<String>();
			// Scans every position rather than the array's keys, so the result follows grid order.
			// This is one pass over all images, and the listener calls it on each new check.
			for (int i = 0; i < imageUrls.size(); i++) {
				if (mSparseBooleanArray.get(i)) {
					checked.add(imageUrls.get(i));
				}
			}
			return checked;
		}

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
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_multi_photo_select, parent, false);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.image);
				holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.checkBox);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ImageLoader.getInstance().displayImage("file://" + imageUrls.get(position), holder.imageView, options);
			// The tag is updated before setChecked so a recycled box reports this row's position.
			holder.mCheckBox.setTag(position);
			// On a recycled view the listener from its earlier binding is still attached. This
			// call therefore runs the limit check with the new tag and writes the stored value
			// back unchanged.
			holder.mCheckBox.setChecked(mSparseBooleanArray.get(position));
			holder.mCheckBox.setOnCheckedChangeListener(mCheckedChangeListener);
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the thumbnail toggles the box, which goes through the same check
					// listener and limit.
					holder.mCheckBox.toggle();
				}
			});
			return convertView;
		}
	}
}
