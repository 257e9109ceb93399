/*
 * Runnable that calls Main's refreshSliderAndMarkers when run, with no work of its own before or
 * after.
 */
package com.fenrinia.familysafety.ui;

/**
 * Refreshes the slider, its time and the markers.
 */
final class RefreshSliderTask implements Runnable
{
	private final Main main;

	RefreshSliderTask(Main main)
	{
		this.main = main;
	}

	@Override
	public final void run()
	{
		main.refreshSliderAndMarkers();
	}
}
