/*
 * Converts a reading interval entered in minutes into seconds stored under
 * locationAcquireInterval. The preference display is refreshed whenever a number is parsed.
 */
package com.fenrinia.familysafety.ui;

import android.preference.Preference;
import android.util.Log;

final class ReadingIntervalChangeListener implements android.preference.Preference.OnPreferenceChangeListener {
	final SettingsScreen activity;

	ReadingIntervalChangeListener(final SettingsScreen activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceChange(Preference p, Object o) {
		// Null or empty input is accepted without saving anything.
		if ((o==null)||o.toString().equals("")) {
			return true;
		}
		try {
			int minutes = Integer.parseInt(o.toString());
			// Values from 2 to 10 inclusive are stored as minutes times 60, so 5 becomes 300. Any
			// other number stores SettingsScreen's default instead.
			if ( (minutes>=2)&&(minutes<=10) ) {
				int value =  Integer.parseInt(o.toString()) * 60;
				activity.prefs.set("locationAcquireInterval", String.valueOf(value));
				SettingsScreen.refreshPreference(activity, p);
			}
			else {
				activity.prefs.set("locationAcquireInterval", SettingsScreen.defaultLocationInterval);
				SettingsScreen.refreshPreference(activity, p);
			}
		}
		catch (Exception e) {
			// Non-numeric text ends here. Nothing is stored, yet true is still returned.
			Log.e(this.getClass().getName(), "onReadingIntervalChangeListener.onPreferenceChange() ERROR:");
		}
		return true;
	}
}
