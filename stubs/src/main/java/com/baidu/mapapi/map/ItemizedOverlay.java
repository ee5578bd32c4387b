// Stand-in for the Baidu map SDK: a layer of marked points that takes taps.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

/**
 * A layer of marked points; a tap on the map goes to onTap(point, map), then to onTap(index) of
 * the item whose marker is under the finger.
 */
public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final Drawable marker;
	private final MapView mapView;
	private final ArrayList<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable marker, MapView mapView) {
		this.marker = marker;
		this.mapView = mapView;
	}

	public void addItem(Item item) {
		items.add(item);
	}

	public void removeAll() {
		items.clear();
	}

	public Item getItem(int index) {
		return items.get(index);
	}

	public ArrayList<Item> getAllItem() {
		return new ArrayList<Item>(items);
	}

	public void updateItem(Item item) {
		mapView.invalidate();
	}

	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}

	protected boolean onTap(int index) {
		return false;
	}

	private Drawable markerOf(Item item) {
		return item.marker != null ? item.marker : marker;
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		for (Item item : items) {
			Drawable d = markerOf(item);
			if (d != null) {
				d.setBounds(markerBounds(d, mapView.getProjection().toPixels(item.getPoint(), null)));
				d.draw(canvas);
			}
		}
	}

	@Override
	boolean tap(GeoPoint point, int x, int y, MapView mapView) {
		if (onTap(point, mapView)) {
			return true;
		}
		for (int i = items.size() - 1; i >= 0; i--) {
			Point p = mapView.getProjection().toPixels(items.get(i).getPoint(), null);
			if (markerBounds(markerOf(items.get(i)), p).contains(x, y)) {
				return onTap(i);
			}
		}
		return false;
	}
}
