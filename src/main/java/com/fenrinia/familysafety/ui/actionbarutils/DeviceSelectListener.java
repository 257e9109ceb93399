/*
 * Handles a click on a device row: the row's tag holds its DeviceConfig, which becomes the
 * selection; the panel is toggled, the icon chosen in setup is restored, and the callback runs.
 */
package com.fenrinia.familysafety.ui.actionbarutils;

import android.view.View;

import com.brarinix.fenrinia.api.storage.DeviceConfig;

final class DeviceSelectListener implements View.OnClickListener {

	final DeviceNavigationDropdown dropdown;

	DeviceSelectListener(final DeviceNavigationDropdown dropdown) {
		this.dropdown = dropdown;
	}

	@Override
	public final void onClick(View v) {
		if (dropdown.allDevicesLine != null) {
			dropdown.allDevicesLine.setSelected(false);
		}
		dropdown.selectedDevice = (DeviceConfig) v.getTag();
		dropdown.selectDevice(dropdown.selectedDevice);
		dropdown.toggleDevicesList();
		dropdown.actionBar.setIcon(dropdown.iconRes);
		if (dropdown.callback != null) {
			dropdown.callback.run();
		}
	}
}
