/*
 * Runnable that reads the selected device from the screen's actionBarHelper and passes its id to
 * setDevice, or null when no device is selected.
 */
package com.fenrinia.familysafety.ui;

import com.brarinix.fenrinia.api.storage.DeviceConfig;

/**
 * A device was picked in the action bar: the occurrences of that device (or of all) are shown.
 */
final class OccurrencesLoadRunnable implements Runnable {

	final AlertsOccurrences screen;

	OccurrencesLoadRunnable(AlertsOccurrences screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		DeviceConfig device = screen.actionBarHelper.getSelectedDevice();
		screen.setDevice(device == null ? null : device.getDeviceId());
	}
}
