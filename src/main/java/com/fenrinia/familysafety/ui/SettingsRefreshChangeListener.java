package com.fenrinia.familysafety.ui;

import android.preference.Preference;

/**
 * Listener for refreshing the screen.
 */
final class SettingsRefreshChangeListener implements Preference.OnPreferenceChangeListener {

	SettingsRefreshChangeListener(SettingsScreen settingsScreen) {
		this.screen = settingsScreen;
	}

	final SettingsScreen screen;

	@Override
	public final boolean onPreferenceChange(final Preference preference,
			final Object newValue) {
		// The user type is saved first, then the whole screen is refreshed rather than a single
		// summary.
		this.screen.deviceInfo.setDeviceUserType(newValue.toString());
		this.screen.refreshSettings();
		// Returning true lets the preference keep the new value.
		return true;
	}

}
