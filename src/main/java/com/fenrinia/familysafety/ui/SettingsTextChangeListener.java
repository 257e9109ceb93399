package com.fenrinia.familysafety.ui;

import android.preference.Preference;

/**
 * Listener for settings text changes.
 */
final class SettingsTextChangeListener implements Preference.OnPreferenceChangeListener {

	SettingsTextChangeListener(SettingsScreen settingsScreen) {
		this.screen = settingsScreen;
	}

	final SettingsScreen screen;

	@Override
	public final boolean onPreferenceChange(final Preference preference,
			final Object newValue) {
		// The text is saved as the phone line number before the summary is refreshed; a null value
		// would throw.
		this.screen.deviceInfo.setPhoneLineNumber(newValue.toString());
		SettingsScreen.updateSummary(this.screen, preference);
		// Returning true lets the preference keep the new value.
		return true;
	}

}
