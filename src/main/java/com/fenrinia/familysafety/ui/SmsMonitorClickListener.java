/*
 * Click handler that ignores the view, builds a fresh ActionBarNavigator on the dashboard each
 * time, and calls its openDirtyWordsAlerts.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.familysafety.ui.actionbarutils.ActionBarNavigator;

/**
 * Opens the screen of the words watched in SMS.
 */
final class SmsMonitorClickListener implements View.OnClickListener {

	final AlertsDashboard owner;

	SmsMonitorClickListener(AlertsDashboard owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		new ActionBarNavigator(owner).openDirtyWordsAlerts();
	}
}
