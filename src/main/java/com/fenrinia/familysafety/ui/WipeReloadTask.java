package com.fenrinia.familysafety.ui;

/**
 * Run once the wipe is confirmed (password dialog): sends the wipe request.
 */
final class WipeReloadTask implements Runnable {
	final Wipe wipe;

	WipeReloadTask(Wipe wipe) {
		this.wipe = wipe;
	}

	@Override
	public final void run() {
		Wipe.requestWipe(wipe);
	}
}
