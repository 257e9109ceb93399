/*
 * Click handler owned by AlertsOccurrences; every tap builds a new ActionBarNavigator on that
 * screen and calls openDirtyWordsAlerts.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.familysafety.ui.actionbarutils.ActionBarNavigator;

/**
 * Opens the SMS words screen from the empty SMS tab.
 */
final class AddSmsAlertClickListener implements View.OnClickListener {

	final AlertsOccurrences owner;

	AddSmsAlertClickListener(AlertsOccurrences owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		new ActionBarNavigator(owner).openDirtyWordsAlerts();
	}
}
