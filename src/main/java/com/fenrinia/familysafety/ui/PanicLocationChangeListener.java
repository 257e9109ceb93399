/*
 * Saves the include-location switch as panicIncludeLocation. Only a value whose text is exactly
 * "true" stores "true", and any other value, such as Boolean.FALSE, stores "false". Returning true
 * keeps the change.
 */
package com.fenrinia.familysafety.ui;

import android.preference.Preference;

final class PanicLocationChangeListener implements android.preference.Preference.OnPreferenceChangeListener{
	final SettingsPanicScreen activity;

	PanicLocationChangeListener(final SettingsPanicScreen host) {
		activity = host;
	}

	@Override
	public final boolean onPreferenceChange(Preference p, Object o) {
		String sCheck =  o.toString();
		if (sCheck.equals("true")) {
			SettingsPanicScreen.preferences.set("panicIncludeLocation", "true");
		}	
		else {
			SettingsPanicScreen.preferences.set("panicIncludeLocation", "false");
		}

		return true;
	}
}
