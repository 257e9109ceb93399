/*
 * Runnable that calls the static ZmSliderBalloon.showTrack when run.
 */
package com.fenrinia.familysafety.ui;

/**
 * Shows the time slider.
 */
final class ShowSliderTask implements Runnable
{
	private final Main main;

	ShowSliderTask(Main main)
	{
		this.main = main;
	}

	@Override
	public final void run()
	{
		ZmSliderBalloon.showTrack();
	}
}
