/*
 * Click handler that ignores the view, builds a fresh ActionBarNavigator on the dashboard each
 * time, and calls its openSpeedAlerts.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.familysafety.ui.actionbarutils.ActionBarNavigator;

/**
 * Opens the speed limit screen.
 */
final class SpeedAlertsClickListener implements View.OnClickListener {

	final AlertsDashboard owner;

	SpeedAlertsClickListener(AlertsDashboard owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		new ActionBarNavigator(owner).openSpeedAlerts();
	}
}
