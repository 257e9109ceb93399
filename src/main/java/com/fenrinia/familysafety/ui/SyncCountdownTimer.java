package com.fenrinia.familysafety.ui;

import android.os.CountDownTimer;

/**
 * Timer that starts a background sync of the latest data when it finishes.
 */
final class SyncCountdownTimer extends CountDownTimer {
	final int thirdId;
	final int secondId;
	final int firstId;
	final Main owner;

	SyncCountdownTimer(Main main, long millisInFuture, int firstId, int secondId, int thirdId) {
		// Ticks every 1000 ms, but onTick does nothing, so only millisInFuture matters: the sync
		// starts when it runs out.
		super(millisInFuture, 1000);
		owner = main;
		this.firstId = firstId;
		this.secondId = secondId;
		this.thirdId = thirdId;
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		// each tick once per second
	}

	@Override
	public final void onFinish() {
		// when the countdown ends, sync in a background thread
		SyncRunnable runnable = new SyncRunnable(this);
		// A new thread per finish keeps the network syncs out of the timer's callback thread.
		new Thread(runnable).start();
	}

}
