/*
 * Runnable that forwards to Wipe.requestWipe with the screen it was built for.
 */
package com.fenrinia.familysafety.ui;

/**
 * Run once the wipe is confirmed (password dialog): sends the wipe request.
 */
final class WipeConfirmedTask implements Runnable {
	final Wipe wipe;

	WipeConfirmedTask(Wipe wipe) {
		this.wipe = wipe;
	}

	@Override
	public final void run() {
		Wipe.requestWipe(wipe);
	}
}
