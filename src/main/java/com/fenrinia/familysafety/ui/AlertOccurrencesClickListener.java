/*
 * Click handler owned by AlertsDashboard; every tap builds a new ActionBarNavigator on the
 * dashboard and opens the occurrences list.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.familysafety.ui.actionbarutils.ActionBarNavigator;

/**
 * Opens the list of alert occurrences.
 */
final class AlertOccurrencesClickListener implements View.OnClickListener {

	final AlertsDashboard owner;

	AlertOccurrencesClickListener(AlertsDashboard owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		new ActionBarNavigator(owner).openAlertsOccurrences();
	}
}
