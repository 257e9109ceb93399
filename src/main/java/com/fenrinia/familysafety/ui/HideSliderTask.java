/*
 * Calls hideTrack on Main's sb; it touches views, so it must run on the UI thread.
 */
package com.fenrinia.familysafety.ui;

/**
 * Hides the time slider.
 */
final class HideSliderTask implements Runnable
{
	private final Main main;

	HideSliderTask(Main main)
	{
		this.main = main;
	}

	@Override
	public final void run()
	{
		main.sb.hideTrack();
	}
}
