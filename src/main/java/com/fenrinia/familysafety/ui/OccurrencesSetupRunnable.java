/*
 * Background body for AlertsOccurrences: after the AlertOccurrenceManager sync returns, it posts
 * the screen's updateUiRunnable to the UI thread, so the view refresh does not run on the worker.
 */
package com.fenrinia.familysafety.ui;

import android.os.Looper;

import com.brarinix.fenrinia.api.eventdao.AlertOccurrenceManager;

/**
 * Downloads the occurrences on a new thread, then updates the screen on the main thread.
 */
final class OccurrencesSetupRunnable implements Runnable {

	final AlertsOccurrences screen;

	OccurrencesSetupRunnable(AlertsOccurrences screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		Looper.prepare();
		AlertOccurrenceManager.getInstance(screen.getApplicationContext()).sync();
		screen.runOnUiThread(screen.updateUiRunnable);
	}
}
