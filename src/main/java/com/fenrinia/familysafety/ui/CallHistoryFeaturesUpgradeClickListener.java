/*
 * Click handler that reads context, activity2 and featureGate from its CallHistory at click time
 * and passes them to PaymentNavigator.goToPrimaryPaymentScreen, without logging anything.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.familysafety.ui.payment.PaymentNavigator;

/**
 * Upgrade button of the overlay shown over the call list: opens the payment screen.
 */
final class CallHistoryFeaturesUpgradeClickListener implements View.OnClickListener {
	final CallHistory history;

	CallHistoryFeaturesUpgradeClickListener(CallHistory history) {
		this.history = history;
	}

	@Override
	public final void onClick(View v) {
		PaymentNavigator.goToPrimaryPaymentScreen(history.context, history.activity2, history.featureGate);
	}
}
