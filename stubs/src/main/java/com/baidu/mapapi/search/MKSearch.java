// Stand-in for the Baidu map SDK's search service: plain reverse geocoding.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.Locale;

/**
 * Reverse geocoding names a point plainly by its coordinates ("39.945000, 116.404000"), in the
 * city a run sets (setCity; none by default), and answers on the main thread through the
 * MKSearchListener given to init.
 */
public class MKSearch {
	private static String city;
	private MKSearchListener listener;

	/** For runs: the city that reverse geocoding reports for every point. */
	public static void setCity(String name) {
		city = name;
	}

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public int reverseGeocode(GeoPoint point) {
		if (listener == null) {
			return -1;
		}
		final MKSearchListener target = listener;
		final MKAddrInfo info = new MKAddrInfo();
		info.type = MKAddrInfo.MK_REVERSEGEOCODE;
		info.geoPt = new GeoPoint(point.getLatitudeE6(), point.getLongitudeE6());
		info.strAddr = String.format(Locale.US, "%.6f, %.6f", point.getLatitudeE6() / 1E6, point.getLongitudeE6() / 1E6);
		info.addressComponents.city = city;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == target) {
					target.onGetAddrResult(info, 0);
				}
			}
		});
		return 0;
	}

	public void destory() {
		listener = null;
	}
}
