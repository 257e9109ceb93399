/*
 * Handles the OK button of DeviceSetup's GPS dialog by opening the system location settings, so
 * the user can turn location on while DeviceSetup stays beneath it on the stack.
 */
package com.fenrinia.familysafety.ui.install;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class DeviceLocationSettingsListener implements DialogInterface.OnClickListener
{
	final DeviceSetup owner;
	
	DeviceLocationSettingsListener(DeviceSetup container)
	{
		owner = container;
	}
	
	@Override
    public final void onClick(DialogInterface dialog, int which)
    {
    	final Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        owner.startActivity(intent);
	}
}
