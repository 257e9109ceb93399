/*
 * Runnable started on a new thread after a save. It prepares a Looper for that thread, then runs
 * the alert client's sync using the application context rather than the screen, which finishes
 * right after starting this.
 */
package com.fenrinia.familysafety.ui;

import android.os.Looper;

import com.brarinix.fenrinia.api.alertdao.AlertApiClient;

/**
 * Uploads the speed alert once it is saved; runs on a new thread.
 */
final class SpeedAlertSyncRunnable implements Runnable {

	final SpeedAlertScreen screen;

	SpeedAlertSyncRunnable(SpeedAlertScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		Looper.prepare();
		AlertApiClient.getInstance(screen.getApplicationContext()).sync();
	}
}
