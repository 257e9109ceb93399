package com.brarinix.fenrinia.api.alerts;

import android.location.Location;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An alert's area: the polygon through its points ({lat, lon}) in order.
 */
public final class GeoPolygon {

	private final double[] lats;
	private final double[] lons;

	public GeoPolygon(JSONArray points) {
		lats = new double[points.length()];
		lons = new double[points.length()];
		for (int i = 0; i < points.length(); i++) {
			JSONObject point = points.optJSONObject(i);
			lats[i] = point == null ? 0 : point.optDouble("lat", 0);
			lons[i] = point == null ? 0 : point.optDouble("lon", 0);
		}
	}

	/**
	 * Whether the location lies inside the polygon (even-odd rule).
	 */
	public boolean contains(Location location) {
		double lat = location.getLatitude();
		double lon = location.getLongitude();
		boolean inside = false;
		for (int i = 0, j = lats.length - 1; i < lats.length; j = i++) {
			if ((lats[i] > lat) != (lats[j] > lat)
					&& lon < (lons[j] - lons[i]) * (lat - lats[i]) / (lats[j] - lats[i]) + lons[i]) {
				inside = !inside;
			}
		}
		return inside;
	}
}
