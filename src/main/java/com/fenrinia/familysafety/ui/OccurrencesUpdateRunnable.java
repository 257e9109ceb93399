/*
 * UI-thread follow-up to OccurrencesSetupRunnable: stops the indeterminate progress, redraws the
 * list for currentFilter and rebuilds the options menu.
 */
package com.fenrinia.familysafety.ui;

/**
 * After a sync: hides the spinner, reloads the current tab and shows the sync item again.
 */
final class OccurrencesUpdateRunnable implements Runnable {

	final AlertsOccurrences screen;

	OccurrencesUpdateRunnable(AlertsOccurrences screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		screen.setSupportProgressBarIndeterminateVisibility(false);
		screen.showAlerts(screen.currentFilter);
		// Invalidating makes the options menu be created again.
		screen.invalidateOptionsMenu();
	}
}
