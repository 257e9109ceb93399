/*
 * Runnable whose only work is calling Main.reloadReadings on the Main it was built with.
 */
package com.fenrinia.familysafety.ui;

/**
 * Syncs again with the server.
 */
final class ReloadReadingsTask implements Runnable
{
	private final Main main;

	ReloadReadingsTask(Main main)
	{
		this.main = main;
	}

	@Override
	public final void run()
	{
		main.reloadReadings();
	}
}
