/*
 * Click handler for the dashboard that asks the dashboard's controller to perform its action; a
 * click that arrives while no controller is set is ignored.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

final class DashboardActionClickListener implements View.OnClickListener {

	final AlertsDashboard dashboard;
	
	DashboardActionClickListener(AlertsDashboard dashboard) {
		super();
		this.dashboard = dashboard;
	}

	@Override
	public void onClick(View v) {
		
		// Only act if the dashboard controller exists.
		if (this.dashboard.dashboardController != null) {
			
			this.dashboard.dashboardController
					.performAction();
		}
	}
}
