/*
 * Activity with no layout of its own: it opens the payment dialog and passes a runnable that
 * finishes this activity, so the screen ends together with the dialog.
 */
package com.fenrinia.familysafety.ui.payment;

import android.app.Activity;
import android.os.Bundle;

/**
 * Opened from the reminder to pay by phone: shows the pay-by-phone dialog and closes with it.
 */
public class FortumoNotificationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PaymentNavigator.goToPaymentDialog(this, this, new FortumoReminderCloseRunnable(this));
	}
}
