/*
 * Runnable for a fresh worker thread: it prepares a looper, points the wipe helper at the shown
 * device and then syncs.
 */
package com.fenrinia.familysafety.ui;

import android.os.Looper;

/**
 * Sends the wipe of the chosen categories of the shown device; the outcome comes back as code 49
 * or 50.
 */
final class WipeRequestTask implements Runnable {
	final Wipe wipe;

	WipeRequestTask(Wipe wipe) {
		this.wipe = wipe;
	}

	@Override
	public final void run() {
		// Looper.prepare throws if the thread already has a looper, so each task needs its own new
		// thread.
		Looper.prepare();
		wipe.wipeHelper.setTargetDeviceId(wipe.device.getDeviceId());
		wipe.wipeHelper.performSync();
	}
}
