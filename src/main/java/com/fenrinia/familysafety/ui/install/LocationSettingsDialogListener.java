/*
 * Button handler for the dialog ProximityCheckListener shows when no location provider is usable;
 * it opens the system location settings on top of AlertsSetup.
 */
package com.fenrinia.familysafety.ui.install;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class LocationSettingsDialogListener implements DialogInterface.OnClickListener
{
	final AlertsSetup owner;
	
	LocationSettingsDialogListener(AlertsSetup container)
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
