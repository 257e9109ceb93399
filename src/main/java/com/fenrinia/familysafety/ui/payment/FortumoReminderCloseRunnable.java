/*
 * Runnable handed to the payment dialog as its close action; running it finishes the notification
 * activity it holds.
 */
package com.fenrinia.familysafety.ui.payment;

/**
 * Closes the reminder screen once its pay-by-phone dialog is gone.
 */
final class FortumoReminderCloseRunnable implements Runnable {
	final FortumoNotificationActivity activity;

	FortumoReminderCloseRunnable(final FortumoNotificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.finish();
	}
}
