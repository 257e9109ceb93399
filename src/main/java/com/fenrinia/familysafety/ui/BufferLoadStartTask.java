/*
 * Sets the static Main.dataLoading flag before showing the map's loading sign; BufferLoadStopTask
 * clears the flag again.
 */
package com.fenrinia.familysafety.ui;

/**
 * The readings buffer started loading: shows the map's loading sign.
 */
final class BufferLoadStartTask implements Runnable
{
	private final Main main;

	BufferLoadStartTask(Main main)
	{
		this.main = main;
	}

	@Override
	public final void run()
	{
		Main.dataLoading = true;
		main.mapView.showLoading();
	}
}
