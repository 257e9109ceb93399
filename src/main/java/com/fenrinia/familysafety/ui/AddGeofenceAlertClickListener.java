/*
 * Click handler owned by AlertsOccurrences; every tap builds a new ActionBarNavigator on that
 * screen and opens the add-geofence screen.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.familysafety.ui.actionbarutils.ActionBarNavigator;

/**
 * Opens the screen that draws a new geofence from the empty geofence tab.
 */
final class AddGeofenceAlertClickListener implements View.OnClickListener {

	final AlertsOccurrences owner;

	AddGeofenceAlertClickListener(AlertsOccurrences owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Passes false, the same argument the dashboard's geofence button passes.
		new ActionBarNavigator(owner).openAddGeofenceAlert(false);
	}
}
