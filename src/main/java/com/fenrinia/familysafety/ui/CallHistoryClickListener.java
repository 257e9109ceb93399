/*
 * Opens the CallHistory screen when the dashboard's Call History button is tapped, passing the
 * dashboard's device id under the "deviceId" extra.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;
import android.view.View;

/**
 * Click listener for the "Call History" button in the monitoring dashboard
 */
final class CallHistoryClickListener implements android.view.View.OnClickListener {
	final MonitoringDashboard dashboard;

	CallHistoryClickListener(MonitoringDashboard dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public final void onClick(View v) {
		Intent callHistoryScreen = new Intent(dashboard.context, CallHistory.class);
		// Read at click time, so the screen opens for the device currently shown.
		callHistoryScreen.putExtra("deviceId", dashboard.deviceId);
		dashboard.context.startActivity(callHistoryScreen);
	}
}
