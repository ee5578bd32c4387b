// Stand-in for the Baidu map SDK's map view: a plain renderer that keeps centre and zoom.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewGroup that keeps a centre and a zoom level (3..19), projects points flatly (256 * 2^zoom
 * pixels per 360 degrees), draws its overlays' markers, lays out child views placed at map points,
 * and calls the app's listeners as a map would: onMapLoadFinish after the first layout,
 * onMapAnimationFinish after animateTo/zoomIn/zoomOut, onMapMoveFinish after a drag; taps go to
 * overlays and MKMapTouchListener.
 */
public class MapView extends ViewGroup {
	private static final float MIN_ZOOM = 3;
	private static final float MAX_ZOOM = 19;

	private GeoPoint center = new GeoPoint(39945000, 116404000);
	private float zoom = 12;
	boolean clickEnabled = true;
	private boolean loaded;
	private boolean dragged;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final GestureDetector gestures;
	private MKMapTouchListener touchListener;
	private MKMapViewListener viewListener;

	private final Projection projection = new Projection() {
		@Override
		public Point toPixels(GeoPoint point, Point out) {
			Point p = out != null ? out : new Point();
			// Pixels are linear in degrees here, with the same scale for latitude and longitude,
			// unlike the real map's Mercator projection, which stretches latitude more and more
			// toward the poles.
			p.x = (int) Math.round(getWidth() / 2.0 + (point.getLongitudeE6() - center.getLongitudeE6()) * scale());
			p.y = (int) Math.round(getHeight() / 2.0 - (point.getLatitudeE6() - center.getLatitudeE6()) * scale());
			return p;
		}

		@Override
		public GeoPoint fromPixels(int x, int y) {
			return new GeoPoint((int) Math.round(center.getLatitudeE6() - (y - getHeight() / 2.0) / scale()),
					(int) Math.round(center.getLongitudeE6() + (x - getWidth() / 2.0) / scale()));
		}
	};

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				tap((int) e.getX(), (int) e.getY());
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (touchListener != null) {
					touchListener.onMapDoubleClick(projection.fromPixels((int) e.getX(), (int) e.getY()));
				}
				controller.zoomIn();
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				if (touchListener != null) {
					touchListener.onMapLongClick(projection.fromPixels((int) e.getX(), (int) e.getY()));
				}
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				center = new GeoPoint((int) Math.round(center.getLatitudeE6() - dy / scale()),
						(int) Math.round(center.getLongitudeE6() + dx / scale()));
				dragged = true;
				refresh();
				return true;
			}
		});
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public Projection getProjection() {
		return projection;
	}

	public float getZoomLevel() {
		return zoom;
	}

	public GeoPoint getMapCenter() {
		return new GeoPoint(center.getLatitudeE6(), center.getLongitudeE6());
	}

	public int getLatitudeSpan() {
		return (int) Math.round(getHeight() / scale());
	}

	public int getLongitudeSpan() {
		return (int) Math.round(getWidth() / scale());
	}

	public void regMapTouchListner(MKMapTouchListener listener) {
		touchListener = listener;
	}

	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
		viewListener = listener;
	}

	public void refresh() {
		requestLayout();
		invalidate();
	}

	/** The real view pauses and resumes its renderer; this one draws only when asked to. */
	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		touchListener = null;
		viewListener = null;
		overlays.clear();
	}

	/** Pixels per microdegree at the current zoom. */
	private double scale() {
		return 256 * Math.pow(2, zoom) / 360E6;
	}

	void moveTo(GeoPoint point) {
		// The centre jumps at once, where the real controller animates the move;
		// onMapAnimationFinish is still posted to a later turn of the main loop, as it would come
		// after a real animation.
		center = new GeoPoint(point.getLatitudeE6(), point.getLongitudeE6());
		refresh();
		animationFinished();
	}

	boolean setZoom(float level, boolean animated) {
		float z = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
		if (z == zoom) {
			return false;
		}
		zoom = z;
		refresh();
		if (animated) {
			animationFinished();
		}
		return true;
	}

	private void animationFinished() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (viewListener != null) {
					viewListener.onMapAnimationFinish();
				}
			}
		});
	}

	private void tap(int x, int y) {
		GeoPoint point = projection.fromPixels(x, y);
		if (clickEnabled) {
			for (int i = overlays.size() - 1; i >= 0; i--) {
				if (overlays.get(i).tap(point, x, y, this)) {
					return;
				}
			}
		}
		if (touchListener != null) {
			touchListener.onMapClick(point);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = gestures.onTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_UP && dragged) {
			dragged = false;
			if (viewListener != null) {
				viewListener.onMapMoveFinish();
			}
		}
		return handled;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		measureChildren(unspecified, unspecified);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			int x = 0;
			int y = 0;
			if (child.getLayoutParams() instanceof LayoutParams) {
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				if (lp.mode == LayoutParams.MODE_MAP && lp.point != null) {
					Point p = projection.toPixels(lp.point, null);
					x = p.x;
					y = p.y;
				}
				x += lp.x;
				y += lp.y;
				if (lp.alignment == LayoutParams.BOTTOM_CENTER) {
					x -= w / 2;
					y -= h;
				}
			}
			child.layout(x, y, x + w, y + h);
		}
		if (!loaded && getWidth() > 0 && getHeight() > 0) {
			loaded = true;
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (viewListener != null) {
						viewListener.onMapLoadFinish();
					}
				}
			});
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A flat fill stands in for the base-map tiles that the real view draws, so only overlay
		// markers and child views appear on it.
		canvas.drawColor(0xFFE9E5DC);
		for (Overlay overlay : overlays) {
			overlay.draw(canvas, this);
		}
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {
		public static final int MODE_MAP = 0;
		public static final int MODE_VIEW = 1;
		public static final int BOTTOM_CENTER = 81;

		public GeoPoint point;
		public int x;
		public int y;
		public int mode;
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int x, int y, int alignment) {
			super(width, height);
			this.point = point;
			this.x = x;
			this.y = y;
			this.alignment = alignment;
			this.mode = point != null ? MODE_MAP : MODE_VIEW;
		}
	}
}
