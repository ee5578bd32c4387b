// Stand-in for the Baidu map SDK: base of the layers a MapView draws and offers taps to.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class Overlay {
	static final int DEFAULT_MARKER_SIZE = 32;

	void draw(Canvas canvas, MapView mapView) {
	}

	boolean tap(GeoPoint point, int x, int y, MapView mapView) {
		return false;
	}

	/** Bounds of a marker whose bottom centre sits on the point's pixel. */
	static Rect markerBounds(Drawable marker, Point p) {
		int w = marker != null && marker.getIntrinsicWidth() > 0 ? marker.getIntrinsicWidth() : DEFAULT_MARKER_SIZE;
		int h = marker != null && marker.getIntrinsicHeight() > 0 ? marker.getIntrinsicHeight() : DEFAULT_MARKER_SIZE;
		return new Rect(p.x - w / 2, p.y - h, p.x + w / 2, p.y);
	}
}
