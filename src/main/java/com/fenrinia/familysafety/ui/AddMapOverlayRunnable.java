package com.fenrinia.familysafety.ui;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.Overlay;
import com.fenrinia.familysafety.ui.maputils.MarkerOverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * Touches the map view and its overlays, so it has to run on the UI thread.
 */
final class AddMapOverlayRunnable implements Runnable {

	final GeoPoint point;
	
	AddMapOverlayRunnable(GeoPoint point) {
		super();
		this.point = point;
	}

	@Override
	public void run() {
		
		List<GeoPoint> list = new ArrayList<GeoPoint>();
		list.add(this.point);
		
		// zoomToFit gets a one-element list, so the map fits that single point.
		AlertsAncestor.zoomToFit(list);

		MarkerOverlay itemizedoverlay = new MarkerOverlay(
				AlertsAncestor.context);
		
		List<Overlay> mapOverlays = AlertsAncestor.mapView.getOverlays();
		
		itemizedoverlay.setLocation(this.point);

		// Add the overlay instance to the list to attach the overlay.
		mapOverlays.add(itemizedoverlay);

		// Request the current location view to be invalidated to force
		// it to be redrawn onscreen.
		AlertsAncestor.mapView.invalidate();
	}

}
