/*
 * Removes every overlay from the map view before rebuilding the markers, so markers from the old
 * data are not left drawn.
 */
package com.fenrinia.familysafety.ui;

/**
 * The buffer's data changed: draws the markers again.
 */
final class ResetMapTask implements Runnable
{
	private final Main main;

	ResetMapTask(Main main)
	{
		this.main = main;
	}

	@Override
	public final void run()
	{
		main.mapView.clearOverlays();
		main.buildMarkersList();
	}
}
