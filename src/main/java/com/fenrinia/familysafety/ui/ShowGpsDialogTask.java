/*
 * Runnable that calls Main.checkGpsAndRefresh with false; the retry dialog's listener passes true
 * instead.
 */
package com.fenrinia.familysafety.ui;

/**
 * Asks for a location fix, or for GPS to be turned on.
 */
final class ShowGpsDialogTask implements Runnable
{
	private final Main main;

	ShowGpsDialogTask(Main main)
	{
		this.main = main;
	}

	@Override
	public final void run()
	{
		main.checkGpsAndRefresh(false);
	}
}
