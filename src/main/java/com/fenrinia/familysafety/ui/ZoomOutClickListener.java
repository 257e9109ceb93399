/*
 * Click handler that zooms the shared map out by one level, then refreshes the zoom buttons to
 * match the new level.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

final class ZoomOutClickListener implements View.OnClickListener {

	final AlertsAncestor owner;
	
	ZoomOutClickListener(AlertsAncestor owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
	
		AlertsAncestor.mapView.getController().zoomOut();
	
		AlertsAncestor.updateZoomButtons();
	}
}
