/*
 * Opens the Wipe screen for the dashboard's current device, sending its id as the "deviceId"
 * extra.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;
import android.view.View;

/**
 * Click listener for the Wipe button in the monitoring dashboard
 */
final class WipeClickListener implements View.OnClickListener {
	final MonitoringDashboard dashboard;

	WipeClickListener(MonitoringDashboard dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public final void onClick(View v) {
		Intent wipeScreen = new Intent(dashboard.context, Wipe.class);
		// The device id is read at click time.
		wipeScreen.putExtra("deviceId", dashboard.deviceId);
		dashboard.context.startActivity(wipeScreen);
	}
}
