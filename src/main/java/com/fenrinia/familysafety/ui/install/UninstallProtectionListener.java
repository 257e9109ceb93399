/*
 * Switch handler that turns uninstall protection on or off. It records the choice both as a config
 * property and in the user settings. It then either asks the user to grant device-admin rights
 * through the system dialog, or removes those rights directly.
 */
package com.fenrinia.familysafety.ui.install;

import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.widget.CompoundButton;

import com.fenrinia.familyGlobal.R;

final class UninstallProtectionListener implements
		CompoundButton.OnCheckedChangeListener
{
	final DeviceSetup setup;

	UninstallProtectionListener(DeviceSetup setup)
	{
		this.setup = setup;
		
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		if(isChecked)
		{
			this.setup.preferences.setCfgProperty("uiUninstallProtectionEnabled", "yes");
			this.setup.userSettings.setUninstallProtection(true);
			
			Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
			intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,  this.setup.adminComponent);
			intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,  this.setup.getResources().getString(R.string.ds_uninstall_protection_long_desc));
			// The outcome of the admin-grant dialog returns to DeviceSetup's activity-result
			// handling under request code 1.
			this.setup.startActivityForResult(intent, 1);
		}
		else
		{
			this.setup.preferences.setCfgProperty("uiUninstallProtectionEnabled", "no");
			this.setup.userSettings.setUninstallProtection(false);
			this.setup.devicePolicyManager.removeActiveAdmin(this.setup.adminComponent);
		}
	}

}
