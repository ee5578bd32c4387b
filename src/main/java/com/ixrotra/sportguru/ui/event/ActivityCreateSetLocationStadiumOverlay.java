/*
 * Shows stadium markers on a map for choosing an event's location, with a popup above a tapped
 * marker. setStadium and setStadiums replace both the overlay items and the stadium list in the
 * same order, so a tap index is also an index into getStadiums. A popup appears only after
 * setLayoutId and setOnTapListener have been called. The first marker tap inflates the layout into
 * a container added to the map, and the listener fills it for the tapped index. A tap on the map
 * outside the popup's rectangle hides the popup again.
 */
package com.ixrotra.sportguru.ui.event;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.Stadium;

import java.util.ArrayList;
import java.util.List;

/**
 * 体育馆图标层，用于设置活动的地理位置 
 */
public class ActivityCreateSetLocationStadiumOverlay extends ItemizedOverlay<OverlayItem> {

	private Context context = null;
	private LinearLayout popupLinear = null;
	private View popupView = null;
	private Projection projection = null;
	private int layoutId = 0;
	private MapView mapView = null;
	private boolean useDefaultMarker = false;
	private int[] defaultMarkerIds = {R.drawable.icon_marker};
	private List<Stadium> stadiums = new ArrayList<Stadium>();
	private OnTapListener onTapListener = null;
	
	public ActivityCreateSetLocationStadiumOverlay(Context context, Drawable marker, MapView mMapView) {
		super(marker,mMapView);
		this.context = context;
		this.popupLinear = new LinearLayout(context);
		this.mapView = mMapView;
		this.popupLinear.setOrientation(LinearLayout.VERTICAL);
		this.popupLinear.setVisibility(View.GONE);
		// The projection is taken once here and reused for all pixel conversions in the tap
		// handlers.
		this.projection =mapView.getProjection();
	}
	
	/**
	 * Unlike setStadiums, this also animates the map to the stadium.
	 */
	public void setStadium(Stadium stadium){
		removeAll();
		stadiums.clear();
		stadiums.add(stadium);
		String name = stadium.getName();
		int lat = stadium.getLatitude();
		int lon = stadium.getLongitude();
		GeoPoint point = new GeoPoint(lat, lon);
		OverlayItem item = new OverlayItem(point, name,
				name);
		addItem(item);
		
		mapView.getController().animateTo(point);
		mapView.refresh();
	}

	/**
	 * 设置并显示体育场馆 
	 */
	public void setStadiums(List<Stadium> list) {
		removeAll();
		stadiums.clear();
		stadiums.addAll(list);
		for(int i = 0; i < stadiums.size(); i++) {
			Stadium stadium = stadiums.get(i);
				String name = stadium.getName();
				int lat = stadium.getLatitude();
				int lon = stadium.getLongitude();
				GeoPoint point = new GeoPoint(lat, lon);
				OverlayItem item = new OverlayItem(point, name,
						name);
				// 加入到叠加物中
				addItem(item);
		}
		
		mapView.refresh();
	}
	
	public List<Stadium> getStadiums() {
		return stadiums;
	}
	
	@Override
	public boolean onTap(GeoPoint pt, MapView mMapView) {
		//隐藏popupLinear
		if(popupLinear != null && popupLinear.getVisibility() == View.VISIBLE){
			MapView.LayoutParams lp = (MapView.LayoutParams)popupLinear.getLayoutParams();
			Point tapP = new Point();
			projection.toPixels(pt, tapP);
			Point popP = new Point();
			projection.toPixels(lp.point, popP);
			// The bounds follow the BOTTOM_CENTER anchor. For example, with the anchor at pixel
			// (200, 300), a size of 100 by 80 and offsets of 0 and -60, the box covers x from 150
			// to 250 and y from 160 to 240.
			int xMin = popP.x - lp.width/2 + lp.x;
			int yMin = popP.y - lp.height + lp.y;
			int xMax = popP.x + lp.width/2 + lp.x;
			int yMax = popP.y + lp.y;
			if(tapP.x < xMin || tapP.y < yMin || tapP.x > xMax || tapP.y > yMax){
				popupLinear.setVisibility(View.GONE);
			}
		}
		// Returning false leaves the tap for other handlers after the popup check.
		return false;
	}
	
	@Override
	protected boolean onTap(int index) {
		OverlayItem item = getItem(index);
		
			// The popup view is created once and then reused. With layoutId still 0 nothing is
			// created, and the tap is just consumed.
			if(popupView != null || createPopupView() == true){//弹出点击显示 
				if(this.onTapListener != null){
					popupLinear.setVisibility(View.VISIBLE);
					// The listener runs before measuring, so the measured size includes the
					// content it sets.
					this.onTapListener.onTap(index, popupView);
					popupLinear.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);  
			        int viewWidth = popupLinear.getMeasuredWidth();  
			        int viewHeight = popupLinear.getMeasuredHeight();
			        MapView.LayoutParams layoutParams = new MapView.LayoutParams(viewWidth, viewHeight, 
								item.getPoint(), 0, -60, MapView.LayoutParams.BOTTOM_CENTER);
					// MODE_MAP positions the popup by the item's geographic point rather than by
					// fixed screen pixels, and the -60 offset raises it above the marker.
					layoutParams.mode = MapView.LayoutParams.MODE_MAP;
					popupLinear.setLayoutParams(layoutParams);
					
					//居中
					Point p = new Point();
					projection.toPixels(item.getPoint(), p);
					// The map is aimed at a point half the popup's height above the marker, so the
					// marker and its popup sit together near the centre.
					p.y = p.y - viewHeight/2;
					GeoPoint point1 = projection.fromPixels(p.x, p.y);
					mapView.getController().animateTo(point1);
				}
			}
		
		// Every marker tap is consumed, whether or not a popup was shown.
		return true;
	}
	
	/**
	 * Gives every item the stadium marker drawable and redraws the map after each update.
	 */
	private void resetDefaultMarker(){
		List<OverlayItem> items = getAllItem();
		for(OverlayItem item:items){
			item.setMarker(context.getResources().getDrawable(R.drawable.ic_stadium_marker));
			updateItem(item);
			mapView.refresh();
		}
	}
	
	/**
	 * 根据给定的布局创建popup窗口 
	 */
	private boolean createPopupView(){
		boolean result = false;
		//创建popupView
		if(layoutId != 0){
			popupView = LayoutInflater.from(context).inflate(layoutId, null);
			popupView.setBackgroundResource(R.drawable.popupborder);
			ImageView dialogStyle = new ImageView(context);
			dialogStyle.setImageDrawable(context.getResources().getDrawable(R.drawable.iw_tail));
			popupLinear.addView(popupView);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The negative top margin pulls the tail image up against the popup border, and the
			// left margin shifts it 60 pixels to the right.
			lp.topMargin = -2;
			lp.leftMargin = 60;
			popupLinear.addView(dialogStyle, lp);
			// popupLinear is added to the map only here, and this method runs only while popupView
			// is null, so the container is added once.
			mapView.addView(popupLinear);
			result = true;
		}
		return result;
	}
	
	/**
	 * 关闭对话窗口 
	 */
	public void closePopupView(){
		if(popupLinear != null && popupLinear.getVisibility() == View.VISIBLE){
			popupLinear.setVisibility(View.GONE);
		}
	}
	
	public void setLayoutId(int layoutId){
		this.layoutId = layoutId;
	}
	
	public void setUseDefaultMarker(boolean flag){
		this.useDefaultMarker = flag;
	}
	
	public void setOnTapListener(OnTapListener listener){
		this.onTapListener = listener;
	}
	
	public static interface OnSelectListener{
		public void onSelect(int index, View popupView);
	}
	
	/**
	 * 点击图标监听器 
	 */
	public static interface OnTapListener{
		public void onTap(int index, View popupView);
	}
}
