package com.fenrinia.familysafety.ui;

import android.os.CountDownTimer;

/**
 * Timer that starts a background sync of the latest data when it finishes.
 */
final class SyncCountdownTimer extends CountDownTimer {
	final int day;
	final int month;
	final int year;
	final Main owner;

	SyncCountdownTimer(Main main, long millisInFuture, int year, int month, int day) {
		// Ticks every 1000 ms, but onTick does nothing, so only millisInFuture matters: the sync
		// starts when it runs out.
		super(millisInFuture, 1000);
		owner = main;
		this.year = year;
		this.month = month;
		this.day = day;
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
