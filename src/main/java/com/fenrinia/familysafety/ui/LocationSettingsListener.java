/*
 * Dialog button listener that starts the system location source settings screen from Main; the
 * AlertDialog closes itself after the click, and nothing here reloads on return.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the system's location settings so GPS can be turned on.
 */
final class LocationSettingsListener implements DialogInterface.OnClickListener
{
	private final Main main;

	LocationSettingsListener(Main main)
	{
		this.main = main;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		main.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	}
}
