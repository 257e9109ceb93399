/*
 * Dismiss listener that chooses the follow-up load when the GPS wait closes: with tryByGps set it
 * reloads readings, otherwise it drops the shown date and reloads.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

/**
 * The GPS wait closed: after a refresh from the menu syncs everything, otherwise reloads the shown date.
 */
final class DismissCallbackListener implements DialogInterface.OnDismissListener
{
	private final Main main;

	private final boolean tryByGps;

	DismissCallbackListener(Main main, boolean tryByGps)
	{
		this.main = main;
		this.tryByGps = tryByGps;
	}

	@Override
	public final void onDismiss(DialogInterface dialog)
	{
		if (tryByGps)
			main.reloadReadings();
		else
			main.removeDateAndReload();
	}
}
