/*
 * Click handler that asks the dashboard's controller to refresh; the controller is read at click
 * time, so a click that comes before it is set does nothing.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

final class DashboardRefreshClickListener implements View.OnClickListener {

	final AlertsDashboard dashboard;
	
	DashboardRefreshClickListener(AlertsDashboard dashboard) {
		super();
		this.dashboard = dashboard;
	}

	@Override
	public void onClick(View v) {

		// Only act if the dashboard controller exists.
		if (this.dashboard.dashboardController != null) {

			this.dashboard.dashboardController
					.refresh();
		}
	}
}
