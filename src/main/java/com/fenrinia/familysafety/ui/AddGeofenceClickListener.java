/*
 * Click handler owned by AlertsDashboard; every tap builds a new ActionBarNavigator on the
 * dashboard and opens the add-geofence screen.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.familysafety.ui.actionbarutils.ActionBarNavigator;

/**
 * Opens the screen that draws a new geofence.
 */
final class AddGeofenceClickListener implements View.OnClickListener {

	final AlertsDashboard owner;

	AddGeofenceClickListener(AlertsDashboard owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		new ActionBarNavigator(owner).openAddGeofenceAlert(false);
	}
}
