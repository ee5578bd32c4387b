/*
 * Stateless helpers for a TextView and for the location and connectivity system services.
 */
package com.ixrotra.sportguru.support.utils;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.TextView;

public class AndroidUtils {

	private AndroidUtils() {
	}

	public static String readText(TextView textView) {
		// Trims leading and trailing whitespace, so text made only of spaces reads as empty.
		return textView.getText().toString().trim();
	}

	public static boolean isGPSOpened(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// A missing LocationManager counts as GPS off.
		return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * Opens the system's location settings; returns at once.
	 */
	public static void openGPS(Context context) {
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// NEW_TASK lets a context that is not an Activity start the settings screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network, like a missing service, reads as not connected.
		return info != null && info.isConnected();
	}
}
