package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

import com.brarinix.fenrinia.api.storage.Alert;

/**
 * Click listener for the Yes button on the Delete Alert popup
 */
final class DeleteAlertConfirmListener implements DialogInterface.OnClickListener {
	final long alertId;
	final AlertOptionsAdapter owner;

	DeleteAlertConfirmListener(AlertOptionsAdapter owner, long alertId) {
		this.owner = owner;
		this.alertId = alertId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// mark the alert as deleted locally
		Alert alert = owner.apiClient.findById(alertId);
		alert.setStatus("d");
		alert.setCategory("d");
		owner.apiClient.insert(alert);
		// The matching screen's list is refreshed from local data before the background sync
		// starts.
		if (owner.alertType.equalsIgnoreCase("geofence")) {
			GeofenceAlertsScreen.refreshAlerts();
		} else {
			ProximityAlertsScreen.refreshAlerts();
		}

		// sync the alerts in a background thread
		AlertsRefreshRunnable refreshRunnable = new AlertsRefreshRunnable(owner);
		// The sync runs on its own thread so the dialog click returns at once.
		new Thread(refreshRunnable).start();
	}
}
