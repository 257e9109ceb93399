/*
 * Dashboard click listener that routes on a static check of AlertsDashboard: with proximity alerts
 * it opens their list, otherwise it opens the add screen with false passed to
 * openAddProximityAlert.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.familysafety.ui.actionbarutils.ActionBarNavigator;

/**
 * Opens the proximity list, or the drawing screen while there is no proximity alert yet.
 */
final class ProximityAlertsClickListener implements View.OnClickListener {

	final AlertsDashboard owner;

	ProximityAlertsClickListener(AlertsDashboard owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (AlertsDashboard.hasProximityAlerts()) {
			new ActionBarNavigator(owner).openProximityAlerts();
		} else {
			new ActionBarNavigator(owner).openAddProximityAlert(false);
		}
	}
}
