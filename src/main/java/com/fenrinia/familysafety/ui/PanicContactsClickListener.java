/*
 * Opens PanicContactsScreen on a preference click, building the intent from SettingsPanicScreen's
 * static context and starting it from the host screen.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;
import android.preference.Preference;

final class PanicContactsClickListener implements android.preference.Preference.OnPreferenceClickListener {
	final SettingsPanicScreen activity;

	PanicContactsClickListener(final SettingsPanicScreen host) {
		activity = host;
	}

	@Override
	public final boolean onPreferenceClick(Preference p) {
		Intent panicContacts = new Intent(SettingsPanicScreen.context,PanicContactsScreen.class);
		activity.startActivity(panicContacts);
		// False leaves the click unconsumed.
		return false;
	}
}
