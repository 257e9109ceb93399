/*
 * Moves the map to the time the slider now points at, using the slider's percent.
 */
package com.fenrinia.familysafety.ui;

/**
 * The slider moved: takes its time and moves the markers there.
 */
final class BalloonScaleTask implements Runnable
{
	private final Main main;

	BalloonScaleTask(Main main)
	{
		this.main = main;
	}

	@Override
	public final void run()
	{
		// The time is set first, so the slider label and the marker list below are built for the
		// new time.
		main.setTimeFromSlider(ZmSliderBalloon.getPercent());
		main.updateSliderTime();
		main.buildMarkersList();
	}
}
