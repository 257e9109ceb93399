/*
 * Clears Main's gpsWaiting flag, then dismisses the GPS progress dialog only if it exists and is
 * still showing.
 */
package com.fenrinia.familysafety.ui;

/**
 * A location fix of this phone came: closes the GPS wait, whose dismiss reloads the shown date.
 */
final class ResetDateTask implements Runnable
{
	private final Main main;

	ResetDateTask(Main main)
	{
		this.main = main;
	}

	@Override
	public final void run()
	{
		main.gpsWaiting = false;
		if (main.gpsProgressDialog != null && main.gpsProgressDialog.isShowing())
			main.gpsProgressDialog.dismiss();
	}
}
