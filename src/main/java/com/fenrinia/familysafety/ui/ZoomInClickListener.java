/*
 * Click handler that zooms the shared map in by one level, then refreshes the zoom buttons to
 * match the new level.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

final class ZoomInClickListener implements View.OnClickListener {

	final AlertsAncestor owner;
	
	ZoomInClickListener(AlertsAncestor owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
	
		AlertsAncestor.mapView.getController().zoomIn();
	
		AlertsAncestor.updateZoomButtons();
	}
}
