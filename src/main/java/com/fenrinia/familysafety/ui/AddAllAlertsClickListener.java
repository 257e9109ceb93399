/*
 * Click handler owned by AlertsOccurrences; every tap builds a new ActionBarNavigator on that
 * screen and asks it to open the alerts dashboard.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.familysafety.ui.actionbarutils.ActionBarNavigator;

/**
 * Opens the alerts dashboard from the empty occurrences tab.
 */
final class AddAllAlertsClickListener implements View.OnClickListener {

	final AlertsOccurrences owner;

	AddAllAlertsClickListener(AlertsOccurrences owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		new ActionBarNavigator(owner).openAlerts();
	}
}
