package com.fenrinia.familysafety.ui;

import android.preference.Preference;

import com.fenrinia.familysafety.ui.payment.PaymentNavigator;

/**
 * Listener for payment preference click which goes to payment screen.
 */
final class SettingsPaymentClickListener implements Preference.OnPreferenceClickListener {

	SettingsPaymentClickListener(final SettingsScreen settingsScreen) {
		this.screen = settingsScreen;
	}

	final SettingsScreen screen;

	@Override
	public final boolean onPreferenceClick(final Preference preference) {
		// Opens the payment dialog on this screen (a dialog needs an activity's window) with its
		// payment callback.
		PaymentNavigator.goToPaymentDialog(this.screen,
				this.screen.activity, this.screen.paymentCallback);
		// Returning false leaves the click unconsumed, so the preference's default click handling
		// still runs.
		return false;
	}

}
