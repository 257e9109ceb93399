/*
 * Click handler that logs an event through FlurryAgent, then opens the payment screen with the
 * same arguments CallHistoryFeaturesUpgradeClickListener uses.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.flurry.android.FlurryAgent;
import com.fenrinia.familysafety.ui.payment.PaymentNavigator;

/**
 * Upgrade button of the premium notice: logs the click, then opens the payment screen.
 */
final class CallHistoryUpgradeFlurryClickListener implements View.OnClickListener {
	final CallHistory history;

	CallHistoryUpgradeFlurryClickListener(CallHistory history) {
		this.history = history;
	}

	@Override
	public final void onClick(View v) {
		// Logged before navigating, so the event is recorded even if the payment screen does not
		// open.
		FlurryAgent.logEvent("callList_upgradeBtn_A_clk");
		PaymentNavigator.goToPrimaryPaymentScreen(history.context, history.activity2, history.featureGate);
	}
}
