/*
 * Button listener that closes the location wait and clears Main's gpsWaiting flag, the same flag
 * GpsTimeoutTask clears when no fix arrives.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

/**
 * Gives up waiting for a location.
 */
final class DismissLocationListener implements DialogInterface.OnClickListener
{
	private final Main main;

	DismissLocationListener(Main main)
	{
		this.main = main;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		main.gpsWaiting = false;
	}
}
