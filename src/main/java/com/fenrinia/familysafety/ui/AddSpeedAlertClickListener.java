/*
 * Click handler owned by AlertsOccurrences; every tap builds a new ActionBarNavigator on that
 * screen and calls openSpeedAlerts.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.familysafety.ui.actionbarutils.ActionBarNavigator;

/**
 * Opens the speed limit screen from the empty speed tab.
 */
final class AddSpeedAlertClickListener implements View.OnClickListener {

	final AlertsOccurrences owner;

	AddSpeedAlertClickListener(AlertsOccurrences owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		new ActionBarNavigator(owner).openSpeedAlerts();
	}
}
