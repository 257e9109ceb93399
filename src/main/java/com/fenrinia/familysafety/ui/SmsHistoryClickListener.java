/*
 * Opens the SmsHistory screen for the dashboard's current device, passing the device id under the
 * "deviceId" extra.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;
import android.view.View;

/**
 * Click listener for the SMS History button in the monitoring dashboard
 */
final class SmsHistoryClickListener implements View.OnClickListener {
	final MonitoringDashboard dashboard;

	SmsHistoryClickListener(MonitoringDashboard dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public final void onClick(View v) {
		Intent smsHistoryScreen = new Intent(dashboard.context, SmsHistory.class);
		// Read when tapped, so it is the device the dashboard shows at that moment.
		smsHistoryScreen.putExtra("deviceId", dashboard.deviceId);
		dashboard.context.startActivity(smsHistoryScreen);
	}
}
