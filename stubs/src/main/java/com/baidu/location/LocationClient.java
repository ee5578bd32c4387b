// Stand-in for the Baidu location SDK's client: a device that reports the fix a run gives it.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * A device that reports the fix a run gives it (setLocation) to every registered listener, on the
 * main thread, when the app requests one; with no fix set it reports nothing.
 */
public class LocationClient {
	private static BDLocation fix;
	private static LocationClient latest;

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;
	private boolean requested;

	public LocationClient(Context context) {
		latest = this;
	}

	/** For runs: the device is now at this point, in this city; a pending request gets it. */
	public static void setLocation(double latitude, double longitude, String city) {
		fix = new BDLocation(latitude, longitude, city);
		if (latest != null && latest.requested) {
			latest.deliver();
		}
	}

	/** For runs: the device has no fix any more. */
	public static void clearLocation() {
		fix = null;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
		requested = false;
	}

	/** Returns 0 when the request is taken, 1 when the client is not started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		requested = true;
		if (fix != null) {
			deliver();
		}
		return 0;
	}

	private void deliver() {
		final BDLocation location = fix;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!started || !requested) {
					return;
				}
				requested = false;
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
