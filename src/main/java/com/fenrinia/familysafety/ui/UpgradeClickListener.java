/*
 * Click handler for the dashboard's upgrade button: it records an analytics event, then opens the
 * primary payment screen with the static application context, the dashboard's activity and its
 * license manager.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.flurry.android.FlurryAgent;
import com.fenrinia.familysafety.ui.payment.PaymentNavigator;

final class UpgradeClickListener implements View.OnClickListener {

	final AlertsDashboard dashboard;
	
	UpgradeClickListener(AlertsDashboard dashboard) {
		super();
		this.dashboard = dashboard;
	}

	@Override
	public void onClick(View v) {
		
		// Log this event on Flurry
		FlurryAgent.logEvent("monitoringDashboard_upgradeBtn_A_clk");
		
		// Open the payment screen for the upgrade.
		PaymentNavigator.goToPrimaryPaymentScreen(AlertsDashboard.appContext,
				this.dashboard.activity, this.dashboard.licenseManager);
	}

}
