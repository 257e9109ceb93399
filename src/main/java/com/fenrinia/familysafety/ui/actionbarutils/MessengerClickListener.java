/*
 * Handles the Family Messenger menu row: it opens the messenger through the dropdown's navigator,
 * updates title and icon, and toggles the devices panel; no callback runs.
 */
package com.fenrinia.familysafety.ui.actionbarutils;

import android.view.View;

import com.fenrinia.familyGlobal.R;

final class MessengerClickListener implements View.OnClickListener {

	final DeviceNavigationDropdown dropdown;

	MessengerClickListener(final DeviceNavigationDropdown dropdown) {
		this.dropdown = dropdown;
	}

	@Override
	public final void onClick(View v) {
		dropdown.navigator.openFamilyMessenger();
		dropdown.setTitle(dropdown.context.getString(R.string.family_messenger));
		dropdown.actionBar.setIcon(R.drawable.ic_l_messenger);
		dropdown.toggleDevicesList();
	}
}
