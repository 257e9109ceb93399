/*
 * Success callback for every option view: it runs the owner's onPrimaryClick hook if one is set,
 * then opens the thanks screen with the owner's activationId.
 */
package com.fenrinia.familysafety.ui.payment;

final class PrimaryPaymentRunnable implements Runnable {
	final PaymentOptionsView paymentOptions;
	
	PrimaryPaymentRunnable(final PaymentOptionsView owner) {
		paymentOptions = owner;
	}

	@Override
	public final void run() {
		if (paymentOptions.onPrimaryClick != null)
			paymentOptions.onPrimaryClick.run();
		PaymentNavigator.goToThanksScreen(paymentOptions.context, paymentOptions.activationId);
	}
}
