/*
 * Stand-in for the Google Maps v1 add-on's Overlay: a layer that the MapView draws over the map
 * and offers touches and taps to. The base draws nothing and takes no touch or tap.
 */
package com.google.android.maps;

import android.graphics.Canvas;
import android.view.MotionEvent;

public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/** True when the overlay took the touch, so the map neither pans nor taps. */
	public boolean onTouchEvent(MotionEvent event, MapView mapView) {
		return false;
	}

	/** True when the overlay took the tap, so overlays beneath it don't get it. */
	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}
}
