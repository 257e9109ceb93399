/*
 * Clears every map overlay, then adds Main's static visibleMarkers, so the map shows only that
 * list.
 */
package com.fenrinia.familysafety.ui;

/**
 * Puts the built markers on the map.
 */
final class PendingMarkersTask implements Runnable
{
	private final Main main;

	PendingMarkersTask(Main main)
	{
		this.main = main;
	}

	@Override
	public final void run()
	{
		main.mapView.clearOverlays();
		main.mapView.addDevices(Main.visibleMarkers);
	}
}
