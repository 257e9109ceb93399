package com.fenrinia.familysafety.ui;

import android.os.Looper;

import com.brarinix.fenrinia.api.alertdao.AlertApiClient;
import com.brarinix.fenrinia.api.calllog.CallLogManager;
import com.brarinix.fenrinia.api.eventdao.AlertOccurrenceManager;
import com.brarinix.fenrinia.api.readings.ReadingManager;
import com.brarinix.fenrinia.api.sms.SmsManager;

/**
 * Runnable that pulls the latest data in a background thread.
 */
final class SyncRunnable implements Runnable {
	final SyncCountdownTimer timer;

	SyncRunnable(SyncCountdownTimer timer) {
		this.timer = timer;
	}

	@Override
	public final void run() {
		// Each run needs a fresh thread, because calling Looper.prepare() on a thread that already
		// has a Looper throws.
		Looper.prepare();
		// pull all data
		CallLogManager.getInstance(Main.context).sync();
		// The syncs run one after another; an exception in any of them skips all the later ones,
		// including the alert definitions.
		SmsManager.getInstance(Main.context).sync();
		AlertOccurrenceManager.getInstance(Main.context).sync();
		// The year, month and day are passed through unchanged from the timer's constructor.
		ReadingManager.getInstance(Main.context).sync(timer.year, timer.month, timer.day);

		// pull alerts definitions
		AlertApiClient.getInstance(Main.context).sync();
	}
}
