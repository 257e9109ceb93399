/*
 * Points the dashboard at the device currently selected in its action bar. When no device is
 * selected, it passes null instead of an id.
 */
package com.fenrinia.familysafety.ui;

import com.brarinix.fenrinia.api.storage.DeviceConfig;

/**
 * Runnable that updates the dashboard with the current device.
 */
final class DashboardRefreshRunnable implements Runnable {
	final MonitoringDashboard dashboard;

	DashboardRefreshRunnable(MonitoringDashboard dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public final void run() {
		DeviceConfig monitoredDevice = this.dashboard.actionBar.getSelectedDevice();
		// With no selected device, showDevice receives null rather than being skipped.
		if (monitoredDevice != null) {
			this.dashboard.showDevice(monitoredDevice.getDeviceId());
		} else {
			this.dashboard.showDevice(null);
		}
	}
}
