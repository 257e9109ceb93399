/*
 * Stores a changed main map mode as text under uiMainMapMode, then refreshes the preference's
 * display through SettingsScreen. It returns true so the preference accepts the value.
 */
package com.fenrinia.familysafety.ui;

import android.preference.Preference;

final class MainMapModeChangeListener implements android.preference.Preference.OnPreferenceChangeListener{
	final SettingsScreen activity;

	MainMapModeChangeListener(final SettingsScreen activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceChange(Preference p, Object o) {
		activity.prefs.set("uiMainMapMode", o.toString());
		SettingsScreen.refreshPreference(activity, p);
		return true;
	}
}
