package com.fenrinia.familysafety.ui;

import android.preference.Preference;

/**
 * Listener for sync interval changes.
 */
final class SyncIntervalChangeListener implements Preference.OnPreferenceChangeListener {

	SyncIntervalChangeListener(SettingsScreen settingsScreen) {
		this.screen = settingsScreen;
	}

	final SettingsScreen screen;

	@Override
	public final boolean onPreferenceChange(
			final Preference preference, final Object newValue) {
		int valueInMinutes;
		// A null or empty value stores nothing and leaves the summary as is; non-numeric text
		// makes parseInt throw.
		if (newValue != null && !newValue.toString().equals("")) {
			valueInMinutes = Integer.parseInt(newValue.toString());
			// Accepted range is 10 to 720 minutes inclusive, e.g. 30 is stored as "1800"; anything
			// outside stores the default.
			if (valueInMinutes < 10 || valueInMinutes > 720) {
				this.screen.prefs.setCfgProperty(
						"syncInterval", SettingsScreen.defaultSyncInterval);
				SettingsScreen.updateSummary(
						this.screen, preference);
			} else {
				// the interval is stored in seconds
				this.screen.prefs.setCfgProperty("syncInterval",
						String.valueOf(valueInMinutes * 60));
				SettingsScreen.updateSummary(
						this.screen, preference);
			}
		}
		// Always true, so the preference keeps the entered value even when the default was stored.
		return true;
	}

}
