package com.fenrinia.familysafety.ui.actionbarutils;

import android.view.View;

import com.fenrinia.familyGlobal.R;

final class LocalizationClickListener implements View.OnClickListener {

	final DeviceNavigationDropdown dropdown;

	LocalizationClickListener(final DeviceNavigationDropdown dropdown) {
		this.dropdown = dropdown;
	}

	@Override
	public final void onClick(View v) {
		// navigator is created in setup(), and only rows built there use this listener.
		// No callback runs, and iconRes is not changed.
		dropdown.navigator.openHome();
		dropdown.setTitle(dropdown.context.getString(R.string.localization));
		dropdown.actionBar.setIcon(R.drawable.ic_l_pin);
		dropdown.toggleDevicesList();
	}
}
