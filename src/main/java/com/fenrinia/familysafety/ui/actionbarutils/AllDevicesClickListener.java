/*
 * Handles the all-devices row: it marks that row selected, clears the selected device, sets the
 * description text, toggles the devices panel, and then runs the dropdown's callback if one was
 * set.
 */
package com.fenrinia.familysafety.ui.actionbarutils;

import android.view.View;

import com.fenrinia.familyGlobal.R;

final class AllDevicesClickListener implements View.OnClickListener {

	final DeviceNavigationDropdown dropdown;

	AllDevicesClickListener(final DeviceNavigationDropdown dropdown) {
		this.dropdown = dropdown;
	}

	@Override
	public final void onClick(View v) {
		if (dropdown.allDevicesLine != null) {
			dropdown.allDevicesLine.setSelected(true);
		}
		dropdown.selectDevice(null);
		dropdown.setDescription(dropdown.context.getString(R.string.alert_occurrences));
		dropdown.toggleDevicesList();
		if (dropdown.callback != null) {
			dropdown.callback.run();
		}
	}
}
