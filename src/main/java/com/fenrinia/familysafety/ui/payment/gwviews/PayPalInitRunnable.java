package com.fenrinia.familysafety.ui.payment.gwviews;

import com.paypal.android.MEP.PayPal;

final class PayPalInitRunnable implements Runnable {

	final PayPalButtonView owner;
	
	/**
	 * THREAD - initializes the PayPal library off the UI thread and reports
	 * back to the UI thread when it is done.
	 */
	PayPalInitRunnable(final PayPalButtonView activity) {
		owner = activity;
	}

	/**
	 * Runs on the worker thread, replacing owner.paypalService with the initialised instance and
	 * using the locale string (e.g. "pt_BR") as language. Only then is INITSUCCESS posted for the
	 * UI thread.
	 */
	public final void run() {
		/* initialize the PayPal library with the app id */
		owner.paypalService = PayPal.a(PayPalButtonView.appContext, "YOUR_PAYPAL_APP_ID");
		owner.paypalService.setLanguage(owner.getResources().getConfiguration().locale.toString());

		/* report the return */
		owner.uiHandler.sendEmptyMessage(PayPalButtonView.INITSUCCESS);
	}
}
