package com.fenrinia.familysafety.ui;

import android.preference.Preference;

final class PanicTimeoutChangeListener implements android.preference.Preference.OnPreferenceChangeListener{
	final SettingsPanicScreen activity;

	PanicTimeoutChangeListener(final SettingsPanicScreen host) {
		activity = host;
	}

	@Override
	public final boolean onPreferenceChange(Preference p, Object o) {
		String strValue = o.toString();
		SettingsPanicScreen.preferences.set("uiPanicCancelTimeout", strValue);
		// This refreshes the activity's timeoutPref rather than p. Returning true also lets
		// the preference keep the new value.
		SettingsPanicScreen.updateSummary(activity.timeoutPref);
		return true;
	}
}
