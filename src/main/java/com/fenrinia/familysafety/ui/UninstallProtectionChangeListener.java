package com.fenrinia.familysafety.ui;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;

import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.ZmDeviceAdminReceiver;

/**
 * Listener for uninstall protection changes.
 */
final class UninstallProtectionChangeListener implements
		Preference.OnPreferenceChangeListener {

	UninstallProtectionChangeListener(SettingsScreen settingsScreen) {
		this.screen = settingsScreen;
	}

	final SettingsScreen screen;

	/**
	 * Enabling saves the flag and asks the system to add the device admin receiver; disabling
	 * saves the flag and removes it.
	 */
	@Override
	public final boolean onPreferenceChange(final Preference preference,
			final Object changedValue) {
		DevicePolicyManager dpm = (DevicePolicyManager) this.screen
				.getSystemService(Context.DEVICE_POLICY_SERVICE);
		ComponentName cn = new ComponentName(this.screen,
				ZmDeviceAdminReceiver.class);

		// Only the text "true" enables protection; any other value takes the disable path.
		if (changedValue.toString().equals("true")) {
			this.screen.prefs.setCfgProperty(
					"uiUninstallProtectionEnabled", "yes");
			this.screen.deviceInfo.setUninstallProtection(true);
			Intent intent = new Intent(
					DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
			intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, cn);
			intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
					this.screen.getResources().getString(
							R.string.ds_uninstall_protection_long_desc));
			// The flag is already saved as enabled before the user answers the system prompt;
			// request code 1 returns with the result.
			this.screen.startActivityForResult(intent, 1);
		} else {
			this.screen.prefs.setCfgProperty(
					"uiUninstallProtectionEnabled", "no");
			this.screen.deviceInfo.setUninstallProtection(false);
			dpm.removeActiveAdmin(cn);
		}

		SettingsScreen.updateSummary(this.screen, preference);
		return true;
	}

}
