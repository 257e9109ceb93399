/*
 * Check box handler for the dashboard's smsAlert. Checking sets status "n" when the alert id is
 * null or "0", otherwise "e"; unchecking sets "d". Either way, the dashboard's saveAlert then
 * stores the alert.
 */
package com.fenrinia.familysafety.ui;

import android.widget.CompoundButton;

/**
 * Turns the SMS words alert on (new or edited) or off (deleted) and stores it.
 */
final class SmsMonitorCheckListener implements CompoundButton.OnCheckedChangeListener {

	final AlertsDashboard dashboard;

	SmsMonitorCheckListener(AlertsDashboard dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		String alertId = dashboard.smsAlert.getAlertId();
		if (isChecked) {
			dashboard.smsAlert.setStatus(alertId == null || alertId.equals("0") ? "n" : "e");
		} else {
			dashboard.smsAlert.setStatus("d");
		}
		dashboard.saveAlert(dashboard.smsAlert);
	}
}
