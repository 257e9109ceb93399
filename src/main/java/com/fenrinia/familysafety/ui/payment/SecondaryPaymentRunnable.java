/*
 * Failure callback for the option views: it runs onSecondaryClick if one is set, then routes to
 * goToSecondaryPaymentScreen with the owner's session and activationId unless
 * suppressSecondaryScreen is true.
 */
package com.fenrinia.familysafety.ui.payment;

final class SecondaryPaymentRunnable implements Runnable {
	final PaymentOptionsView paymentOptions;

	SecondaryPaymentRunnable(final PaymentOptionsView owner) {
		paymentOptions = owner;
	}

	@Override
	public final void run() {
		if (paymentOptions.onSecondaryClick != null)
			paymentOptions.onSecondaryClick.run();

		if (!paymentOptions.suppressSecondaryScreen) {
			PaymentNavigator.goToSecondaryPaymentScreen(paymentOptions.context, paymentOptions.prefs, paymentOptions.activationId);
		}
	}
}
