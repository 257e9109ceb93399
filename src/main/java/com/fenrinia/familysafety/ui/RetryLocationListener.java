/*
 * Dialog button handler: whichever button it is attached to calls Main.checkGpsAndRefresh with
 * true, where ShowGpsDialogTask passes false.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

/**
 * Tries again to get a location fix and to sync.
 */
final class RetryLocationListener implements DialogInterface.OnClickListener
{
	private final Main main;

	RetryLocationListener(Main main)
	{
		this.main = main;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		main.checkGpsAndRefresh(true);
	}
}
