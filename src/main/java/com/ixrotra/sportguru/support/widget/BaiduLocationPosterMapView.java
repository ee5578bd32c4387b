package com.ixrotra.sportguru.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.mapapi.map.MapView;

/**
 * The small map on an activity's page that shows where it takes place.
 */
public class BaiduLocationPosterMapView extends MapView {

	public BaiduLocationPosterMapView(Context context) {
		super(context);
	}

	public BaiduLocationPosterMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
