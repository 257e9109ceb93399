package com.brarinix.fenrinia.api.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.util.Log;

import java.util.List;

/**
 * Address lookup for a location through the platform Geocoder.
 */
public final class LocationUtils {

	private LocationUtils() {
	}

	/**
	 * The first address the Geocoder gives for the location, or null when it gives none or fails.
	 */
	public static Address getAddress(Context context, Location location) {
		try {
			List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
		} catch (Exception e) {
			Log.e(LocationUtils.class.getName(), "getAddress() ERROR: " + e.getMessage());
			return null;
		}
	}
}
