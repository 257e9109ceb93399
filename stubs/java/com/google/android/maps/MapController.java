/*
 * Stand-in for the Google Maps v1 add-on's MapController: moves and zooms its MapView. With no
 * tiles to load, animateTo moves at once.
 */
package com.google.android.maps;

public class MapController {

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void animateTo(GeoPoint point) {
		mapView.moveTo(point);
	}

	public void setCenter(GeoPoint point) {
		mapView.moveTo(point);
	}

	/** Returns the zoom level reached, kept between the map's lowest and highest levels. */
	public int setZoom(int zoomLevel) {
		return mapView.zoomTo(zoomLevel);
	}

	public boolean zoomIn() {
		int before = mapView.getZoomLevel();
		return mapView.zoomTo(before + 1) != before;
	}

	public boolean zoomOut() {
		int before = mapView.getZoomLevel();
		return mapView.zoomTo(before - 1) != before;
	}

	/** Zooms in as far as a span of these micro-degrees still fits in the view. */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		mapView.zoomToSpan(latSpanE6, lonSpanE6);
	}
}
