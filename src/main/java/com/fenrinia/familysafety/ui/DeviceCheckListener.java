/*
 * Does for the devices dialog what DayCheckListener does for days, working on
 * AddAlertInfo.selectedDevices.
 */
package com.fenrinia.familysafety.ui;

import android.widget.CompoundButton;

/**
 * A device row's check box: its tag, the device id, joins or leaves the selected devices.
 */
final class DeviceCheckListener implements CompoundButton.OnCheckedChangeListener {

	final AddAlertInfo info;

	DeviceCheckListener(AddAlertInfo info) {
		this.info = info;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		String deviceId = buttonView.getTag().toString();
		if (isChecked) {
			// The check keeps each id in once, even if the box reports checked twice.
			if (!info.selectedDevices.contains(deviceId)) {
				info.selectedDevices.add(deviceId);
			}
		} else {
			// Removing an id that is not there changes nothing.
			info.selectedDevices.remove(deviceId);
		}
	}
}
