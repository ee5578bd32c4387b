// Stand-in for the Baidu map SDK: moves and zooms its MapView (which keeps centre and zoom).
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void enableClick(boolean enable) {
		mapView.clickEnabled = enable;
	}

	public void setZoom(float level) {
		mapView.setZoom(level, false);
	}

	public void animateTo(GeoPoint point) {
		mapView.moveTo(point);
	}

	public boolean zoomIn() {
		return mapView.setZoom(mapView.getZoomLevel() + 1, true);
	}

	public boolean zoomOut() {
		return mapView.setZoom(mapView.getZoomLevel() - 1, true);
	}
}
