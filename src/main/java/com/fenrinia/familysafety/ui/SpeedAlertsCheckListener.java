/*
 * Switch handler for the dashboard's speedAlert. Turning it on sets status "n" when the alert id
 * is null or "0", otherwise "e"; turning it off sets "d". The dashboard's saveAlert then stores
 * the alert.
 */
package com.fenrinia.familysafety.ui;

import android.widget.CompoundButton;

/**
 * Turns the speed alert on (new or edited) or off (deleted) and stores it.
 */
final class SpeedAlertsCheckListener implements CompoundButton.OnCheckedChangeListener {

	final AlertsDashboard dashboard;

	SpeedAlertsCheckListener(AlertsDashboard dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		String alertId = dashboard.speedAlert.getAlertId();
		if (isChecked) {
			dashboard.speedAlert.setStatus(alertId == null || alertId.equals("0") ? "n" : "e");
		} else {
			dashboard.speedAlert.setStatus("d");
		}
		dashboard.saveAlert(dashboard.speedAlert);
	}
}
