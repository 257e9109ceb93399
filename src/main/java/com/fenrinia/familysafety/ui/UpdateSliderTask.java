/*
 * Runnable that calls Main.updateSlider when run, so the slider refresh can be handed off as a
 * task.
 */
package com.fenrinia.familysafety.ui;

/**
 * Sets the slider's window and bounds again.
 */
final class UpdateSliderTask implements Runnable
{
	private final Main main;

	UpdateSliderTask(Main main)
	{
		this.main = main;
	}

	@Override
	public final void run()
	{
		main.updateSlider();
	}
}
