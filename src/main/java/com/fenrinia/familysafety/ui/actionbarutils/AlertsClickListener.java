/*
 * Handles the Alerts menu row: it opens alerts through the dropdown's navigator, sets the matching
 * title and action bar icon, then toggles the devices panel; no callback runs.
 */
package com.fenrinia.familysafety.ui.actionbarutils;

import android.view.View;

import com.fenrinia.familyGlobal.R;

final class AlertsClickListener implements View.OnClickListener {

	final DeviceNavigationDropdown dropdown;

	AlertsClickListener(final DeviceNavigationDropdown dropdown) {
		this.dropdown = dropdown;
	}

	@Override
	public final void onClick(View v) {
		dropdown.navigator.openAlerts();
		dropdown.setTitle(dropdown.context.getString(R.string.alerts));
		dropdown.actionBar.setIcon(R.drawable.ic_l_occurence);
		dropdown.toggleDevicesList();
	}
}
