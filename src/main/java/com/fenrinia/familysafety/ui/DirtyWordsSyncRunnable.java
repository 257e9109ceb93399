/*
 * Runs AlertApiClient's sync for the screen's context on the calling thread.
 */
package com.fenrinia.familysafety.ui;

import android.os.Looper;

import com.brarinix.fenrinia.api.alertdao.AlertApiClient;

/**
 * Uploads the words alert after the screen stops; runs on a new thread.
 */
final class DirtyWordsSyncRunnable implements Runnable {

	final DirtyWordsAlertScreen screen;

	DirtyWordsSyncRunnable(DirtyWordsAlertScreen screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		// Looper.prepare throws if the thread already has a Looper, so each run needs a thread of
		// its own.
		Looper.prepare();
		AlertApiClient.getInstance(screen.context).sync();
	}
}
