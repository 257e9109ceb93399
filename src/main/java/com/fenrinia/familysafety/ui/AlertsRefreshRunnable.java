package com.fenrinia.familysafety.ui;

import android.os.Looper;

import com.brarinix.fenrinia.api.alertdao.AlertApiClient;

/**
 * Runnable that syncs the alerts once we delete one alert
 */
final class AlertsRefreshRunnable implements Runnable {
	final AlertOptionsAdapter owner;

	AlertsRefreshRunnable(AlertOptionsAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// Each run needs a fresh thread, since prepare() throws if the thread already has a
		// Looper.
		Looper.prepare();
		AlertApiClient.getInstance(owner.context).sync();
	}
}
