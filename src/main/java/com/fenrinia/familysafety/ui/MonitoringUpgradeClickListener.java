/*
 * Ties the monitoring dashboard's upgrade button to analytics and payment: one fixed event name
 * goes to Flurry, then PaymentNavigator receives the dashboard's context, activity and
 * accountHelper and opens the primary payment screen.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.flurry.android.FlurryAgent;
import com.fenrinia.familysafety.ui.payment.PaymentNavigator;

/**
 * Click listener for the upgrade button of the monitoring dashboard. Logs a Flurry event
 * and opens the payment screen.
 */
final class MonitoringUpgradeClickListener implements View.OnClickListener {
	/**
	 * Must be non-null; every click dereferences it.
	 */
	final MonitoringDashboard dashboard;

	MonitoringUpgradeClickListener(MonitoringDashboard dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public final void onClick(View v) {
		// The event is logged before navigating, so it is recorded even if opening the payment
		// screen fails.
		FlurryAgent.logEvent("monitoringDashboard_upgradeBtn_A_clk");
		// Context, activity and session are read from the dashboard at click time, not when the
		// listener was built.
		PaymentNavigator.goToPrimaryPaymentScreen(dashboard.context, dashboard.activity, dashboard.accountHelper);
	}
}
