/*
 * Stand-in for the Google Maps v1 add-on's Projection: converts between map points and the
 * MapView's pixels at its current centre and zoom level.
 */
package com.google.android.maps;

import android.graphics.Point;

public interface Projection {

	/** Fills out (or a new Point when out is null) with the pixel of the point, and returns it. */
	Point toPixels(GeoPoint in, Point out);

	GeoPoint fromPixels(int x, int y);

	/** Pixels that this many metres take along the equator at the current zoom level. */
	float metersToEquatorPixels(float meters);
}
