package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class ClearAlertsConfirmListener implements DialogInterface.OnClickListener {

	final AlertsAncestor owner;
	
	ClearAlertsConfirmListener(AlertsAncestor owner) {
		super();
		this.owner = owner;
	}

	/**
	 * Clears the points and overlays held statically on AlertsAncestor, then closes the screen.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {

		// Clear any previous point that may
		// exit.
		AlertsAncestor.clearGeoPoints();

		// Clear any previous region that may
		// exit.
		AlertsAncestor.clearOverlays();

		// Close the screen once everything is cleared.
		this.owner.finish();
	}
}
