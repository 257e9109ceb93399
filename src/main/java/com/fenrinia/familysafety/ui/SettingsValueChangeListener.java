package com.fenrinia.familysafety.ui;

import android.preference.Preference;

/**
 * Listener for setting changes.
 */
final class SettingsValueChangeListener implements Preference.OnPreferenceChangeListener {

	SettingsValueChangeListener(SettingsScreen settingsScreen) {
		this.screen = settingsScreen;
	}

	final SettingsScreen screen;

	@Override
	public final boolean onPreferenceChange(final Preference preference,
			final Object newValue) {
		// The new value's text is saved through setName before the summary is refreshed; a null
		// value would throw here.
		this.screen.deviceInfo.setName(newValue.toString());
		SettingsScreen.updateSummary(this.screen, preference);
		// Returning true lets the preference keep the new value.
		return true;
	}

}
