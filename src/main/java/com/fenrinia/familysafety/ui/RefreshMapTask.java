/*
 * Runnable that asks the given Main screen to rebuild its map marker list when run.
 */
package com.fenrinia.familysafety.ui;

/**
 * Draws the markers for the current time again.
 */
final class RefreshMapTask implements Runnable
{
	private final Main main;

	RefreshMapTask(Main main)
	{
		this.main = main;
	}

	@Override
	public final void run()
	{
		main.buildMarkersList();
	}
}
