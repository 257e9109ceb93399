/*
 * Runnable that, when run, clears every overlay from the mapView of the Main it holds.
 */
package com.fenrinia.familysafety.ui;

/**
 * Removes the markers from the map.
 */
final class ClearReadingsTask implements Runnable
{
	private final Main main;

	ClearReadingsTask(Main main)
	{
		this.main = main;
	}

	@Override
	public final void run()
	{
		main.mapView.clearOverlays();
	}
}
