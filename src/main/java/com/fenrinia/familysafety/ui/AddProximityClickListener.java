/*
 * Click handler owned by AlertsDashboard; every tap builds a new ActionBarNavigator on the
 * dashboard and opens the add-proximity screen.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.familysafety.ui.actionbarutils.ActionBarNavigator;

/**
 * Opens the screen that places a new proximity alert.
 */
final class AddProximityClickListener implements View.OnClickListener {

	final AlertsDashboard owner;

	AddProximityClickListener(AlertsDashboard owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		new ActionBarNavigator(owner).openAddProximityAlert(false);
	}
}
