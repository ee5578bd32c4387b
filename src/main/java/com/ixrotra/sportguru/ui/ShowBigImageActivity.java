/*
 * Shows one image full screen and closes on a tap. When image_from is 2, the imagePath extra is
 * used as a drawable resource id. For any other value it is a URI for the image loader, and 0 is
 * assumed when image_from is absent.
 */
package com.ixrotra.sportguru.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixrotra.sportguru.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 全屏显示一张图片。imagePath 为网址（image_from 0）或 drawable 编号（image_from 2）。点击图片关闭。
 */
public class ShowBigImageActivity extends GenericActivity {

	private static final int FROM_URL = 0;
	private static final int FROM_DRAWABLE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_big_image);

		Bundle bundle = getIntent().getExtras();
		String imagePath = bundle.getString("imagePath");
		int imageFrom = bundle.getInt("image_from", FROM_URL);

		ImageView imageView = (ImageView) findViewById(R.id.image_big);
		if (imageFrom == FROM_DRAWABLE) {
			// imagePath must hold the resource id as decimal text, because it is parsed with
			// Integer.parseInt.
			imageView.setImageResource(Integer.parseInt(imagePath));
		} else {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ic_stub)
					.showImageForEmptyUri(R.drawable.ic_empty)
					.showImageOnFail(R.drawable.ic_error)
					.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
					.build();
			ImageLoader.getInstance().displayImage(imagePath, imageView, options);
		}
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeActivity();
			}
		});
	}

	/**
	 * Left empty: the title and buttons that the other screens configure are not set up here.
	 */
	@Override
	protected void initialLayout() {

	}
}
