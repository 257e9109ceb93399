/*
 * Toggles the devices panel when the action bar title layout is tapped.
 */
package com.fenrinia.familysafety.ui.actionbarutils;

import android.view.View;

final class TitleClickListener implements View.OnClickListener {

	final DeviceNavigationDropdown dropdown;

	TitleClickListener(final DeviceNavigationDropdown dropdown) {
		this.dropdown = dropdown;
	}

	@Override
	public final void onClick(View view) {
		// show / hide devices list
		if (dropdown.devicesToggleLayout != null && dropdown.devicesList != null) {
			// Reached only after setup has found both layouts; toggleDevicesList reads
			// devicesToggleLayout.
			dropdown.toggleDevicesList();
		}
	}
}
