/*
 * Opens the AlertsOccurrences screen when the dashboard's Alerts button is tapped, passing the
 * dashboard's device id as the "deviceId" extra.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;
import android.view.View;

/**
 * Click listener for the "Alerts" button in the monitoring dashboard
 */
final class AlertsClickListener implements View.OnClickListener {
	final MonitoringDashboard dashboard;

	AlertsClickListener(MonitoringDashboard dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public final void onClick(View v) {
		Intent alertsScreen = new Intent(dashboard.context, AlertsOccurrences.class);
		// The device id is read at click time, so it is whichever device the dashboard shows then.
		alertsScreen.putExtra("deviceId", dashboard.deviceId);
		dashboard.context.startActivity(alertsScreen);
	}
}
