/*
 * Map overlay that draws one pin, a stem with a circle on top, at a settable location; until
 * setLocation gets a non-null point nothing is drawn.
 */
package com.fenrinia.familysafety.ui.maputils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

/**
 * A pin on the place a search found.
 */
public final class MarkerOverlay extends Overlay {

	private final float radius;
	private GeoPoint location;

	public MarkerOverlay(Context context) {
		// The radius is 8 density-independent pixels in screen pixels, for example 8 × 2.0 = 16 px
		// on a screen of density 2.0.
		radius = 8 * context.getResources().getDisplayMetrics().density;
	}

	public void setLocation(GeoPoint location) {
		this.location = location;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		// draw is called once for the shadow pass and once for the normal pass; only the normal
		// pass paints.
		if (shadow || location == null) {
			return;
		}
		Point p = mapView.getProjection().toPixels(location, null);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xFFD32F2F);
		// The stem rises 3 radii above the point and the circle is centred at its top, so the
		// stem's foot marks the exact place.
		canvas.drawLine(p.x, p.y, p.x, p.y - 3 * radius, paint);
		canvas.drawCircle(p.x, p.y - 3 * radius, radius, paint);
	}
}
