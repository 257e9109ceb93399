/*
 * Attached by setup to the devices panel layout itself, so a tap on the panel outside any row
 * toggles it.
 */
package com.fenrinia.familysafety.ui.actionbarutils;

import android.view.View;

final class ToggleListClickListener implements View.OnClickListener {

	final DeviceNavigationDropdown dropdown;

	ToggleListClickListener(final DeviceNavigationDropdown dropdown) {
		this.dropdown = dropdown;
	}

	@Override
	public final void onClick(View view) {
		dropdown.toggleDevicesList();
	}
}
