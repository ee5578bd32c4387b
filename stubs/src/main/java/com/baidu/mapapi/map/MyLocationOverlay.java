// Stand-in for the Baidu map SDK: a layer showing one position (LocationData) with a marker.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MyLocationOverlay extends Overlay {
	private final MapView mapView;
	private Drawable marker;
	private GeoPoint position;

	public MyLocationOverlay(MapView mapView) {
		this.mapView = mapView;
	}

	public void setMarker(Drawable marker) {
		this.marker = marker;
	}

	public void setData(LocationData data) {
		position = new GeoPoint((int) Math.round(data.latitude * 1E6), (int) Math.round(data.longitude * 1E6));
		mapView.invalidate();
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		if (marker != null && position != null) {
			marker.setBounds(markerBounds(marker, mapView.getProjection().toPixels(position, null)));
			marker.draw(canvas);
		}
	}
}
