/*
 * Opens OpenSourceLicensesScreen on a preference click, building the intent from SettingsScreen's
 * static appContext and starting it from the host activity.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;
import android.preference.Preference;

final class OpenSourceLicensesClickListener implements android.preference.Preference.OnPreferenceClickListener{
	final SettingsScreen activity;

	OpenSourceLicensesClickListener(final SettingsScreen activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceClick(Preference p) {
		Intent licenses = new Intent(SettingsScreen.appContext,OpenSourceLicensesScreen.class);
		activity.startActivity(licenses);
		// False leaves the click unconsumed.
		return false;
	}
}
