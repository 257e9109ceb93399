/*
 * Opens SettingsPanicScreen on a preference click, building the intent from SettingsScreen's
 * static appContext and starting it from the host activity.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;
import android.preference.Preference;

final class OpenPanicSettingsClickListener implements android.preference.Preference.OnPreferenceClickListener{
	final SettingsScreen activity;

	OpenPanicSettingsClickListener(final SettingsScreen host) {
		activity = host;
	}

	@Override
	public final boolean onPreferenceClick(Preference p) {
		Intent panicSettings = new Intent(SettingsScreen.appContext,SettingsPanicScreen.class);
		activity.startActivity(panicSettings);
		// Returning false marks the click as not consumed by this listener.
		return false;
	}
}
