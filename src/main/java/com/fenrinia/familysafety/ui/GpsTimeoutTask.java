/*
 * Clears gpsWaiting, closes the GPS progress dialog if it exists and is showing, then shows Main's
 * no-location dialog.
 */
package com.fenrinia.familysafety.ui;

/**
 * No location fix came in time: closes the GPS wait and offers to try again.
 */
final class GpsTimeoutTask implements Runnable
{
	private final Main main;

	GpsTimeoutTask(Main main)
	{
		this.main = main;
	}

	@Override
	public final void run()
	{
		main.gpsWaiting = false;
		if (main.gpsProgressDialog != null && main.gpsProgressDialog.isShowing())
			main.gpsProgressDialog.dismiss();
		main.showNoLocationDialog();
	}
}
