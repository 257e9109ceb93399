/*
 * Handles the Monitoring menu row by updating title and icon and toggling the devices panel.
 */
package com.fenrinia.familysafety.ui.actionbarutils;

import android.view.View;

import com.fenrinia.familyGlobal.R;

final class MonitoringClickListener implements View.OnClickListener {

	final DeviceNavigationDropdown dropdown;

	MonitoringClickListener(final DeviceNavigationDropdown dropdown) {
		this.dropdown = dropdown;
	}

	@Override
	public final void onClick(View v) {
		// filterMode 1 is the mode setup gives the monitoring title and icon, so no navigation
		// starts then.
		if (dropdown.filterMode != 1) {
			dropdown.navigator.openMonitoring();
		}
		dropdown.setTitle(dropdown.context.getString(R.string.monitoring));
		dropdown.actionBar.setIcon(R.drawable.ic_l_monitor);
		dropdown.toggleDevicesList();
	}
}
