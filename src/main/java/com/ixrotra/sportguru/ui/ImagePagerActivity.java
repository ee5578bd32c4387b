/*
 * Full-screen pager over image paths passed in the starting intent's extras; it opens at a given
 * index and keeps the current page across recreation.
 */
package com.ixrotra.sportguru.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.ixrotra.sportguru.R;

import java.util.ArrayList;

/**
 * 分页浏览图片
 */
public class ImagePagerActivity extends GenericActivity {

	public static final String IMAGES = "IMAGES";
	public static final String IMAGE_POSITION = "IMAGE_POSITION";

	private static final String STATE_POSITION = "STATE_POSITION";
	private static final String TAG = "ImagePagerActivity";

	
	private ViewPager pager;
	private ArrayList<String> imageUrls;// 图片url
	private int pagerPosition;
	private boolean ishttp = false;// 用来区分是显示http 图片，还是本地图片
									// true 表示http图片 false 表示本地图片地址

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_pager);

		// Extras must be present: IMAGES gives the list, IMAGE_POSITION the start page (default
		// 0), and "ishttp" tells the adapter whether entries are web URLs or local paths.
		Bundle bundle = getIntent().getExtras();
		imageUrls = bundle.getStringArrayList(IMAGES);
		pagerPosition = bundle.getInt(IMAGE_POSITION, 0);
		ishttp = bundle.getBoolean("ishttp",false);
		
		// A saved position overrides the intent's, so recreation keeps the page that was shown
		// instead of returning to the start page.
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}

		pager = (ViewPager) findViewById(R.id.pager);

		pager.setAdapter(new ImagePagerAdapter(this,imageUrls,ishttp));
		pager.setCurrentItem(pagerPosition);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_POSITION, pager.getCurrentItem());
	}

	@Override
	protected void onDestroy() {
		if (imageUrls != null) {
			imageUrls.clear();
			ishttp = false;
			pagerPosition = 0;
		}
		super.onDestroy();
	}
	
	@Override
	protected void initialLayout() {
		
	}
}
