/*
 * Click handler owned by AlertsOccurrences; every tap builds a new ActionBarNavigator on that
 * screen and opens the add-proximity screen.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.familysafety.ui.actionbarutils.ActionBarNavigator;

/**
 * Opens the screen that places a new proximity alert from the empty proximity tab.
 */
final class AddProximityAlertClickListener implements View.OnClickListener {

	final AlertsOccurrences owner;

	AddProximityAlertClickListener(AlertsOccurrences owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Passes false, the same argument the dashboard's proximity button passes.
		new ActionBarNavigator(owner).openAddProximityAlert(false);
	}
}
