/*
 * Click listener that opens the primary payment screen, passing the static Wipe context, the
 * screen itself as activity and the screen's premium field.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.familysafety.ui.payment.PaymentNavigator;

/**
 * Upgrade button of the premium notice on the wipe screen: opens the payment screen.
 */
final class WipeUpgradeListener implements View.OnClickListener {
	final Wipe wipe;

	WipeUpgradeListener(Wipe wipe) {
		this.wipe = wipe;
	}

	@Override
	public final void onClick(View v) {
		PaymentNavigator.goToPrimaryPaymentScreen(Wipe.context, wipe, wipe.premium);
	}
}
