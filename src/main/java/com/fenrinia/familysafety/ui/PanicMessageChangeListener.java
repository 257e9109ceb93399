/*
 * Stores new panic message text under uiPanicMessage and updates the changed preference's summary.
 * It returns true so the preference keeps the text.
 */
package com.fenrinia.familysafety.ui;

import android.preference.Preference;

final class PanicMessageChangeListener implements android.preference.Preference.OnPreferenceChangeListener {
	final SettingsPanicScreen activity;

	PanicMessageChangeListener(final SettingsPanicScreen host) {
		activity = host;
	}

	@Override
	public final boolean onPreferenceChange(Preference p, Object o) {
		String strValue = o.toString();
		SettingsPanicScreen.preferences.set("uiPanicMessage", strValue);
		SettingsPanicScreen.updateSummary(p);
		return true;
	}
}
