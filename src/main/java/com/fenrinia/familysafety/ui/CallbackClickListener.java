/*
 * Opens the Callback screen for the dashboard's current device when its button is tapped, with the
 * id sent in the "deviceId" extra.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;
import android.view.View;

/**
 * Click listener for the Callback button in the monitoring dashboard
 */
final class CallbackClickListener implements View.OnClickListener {
	final MonitoringDashboard dashboard;

	CallbackClickListener(MonitoringDashboard dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public final void onClick(View v) {
		Intent callbackScreen = new Intent(dashboard.context, Callback.class);
		callbackScreen.putExtra("deviceId", dashboard.deviceId);
		dashboard.context.startActivity(callbackScreen);
	}
}
