/*
 * Dashboard click listener that routes on a static check of AlertsDashboard: with geofence alerts
 * it opens their list, otherwise it opens the add screen with false passed to
 * openAddGeofenceAlert.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.familysafety.ui.actionbarutils.ActionBarNavigator;

/**
 * Opens the geofence list, or the drawing screen while there is no geofence yet.
 */
final class GeofenceAlertsClickListener implements View.OnClickListener {

	final AlertsDashboard owner;

	GeofenceAlertsClickListener(AlertsDashboard owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (AlertsDashboard.hasGeofenceAlerts()) {
			new ActionBarNavigator(owner).openGeofenceAlerts();
		} else {
			new ActionBarNavigator(owner).openAddGeofenceAlert(false);
		}
	}
}
