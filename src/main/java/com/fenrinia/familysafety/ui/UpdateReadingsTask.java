/*
 * Does nothing while Main's static readingsBuffer is null; otherwise loads readings around Main's
 * static currentTime.
 */
package com.fenrinia.familysafety.ui;

/**
 * Loads the readings around the current time into the buffer.
 */
final class UpdateReadingsTask implements Runnable
{
	private final Main main;

	UpdateReadingsTask(Main main)
	{
		this.main = main;
	}

	@Override
	public final void run()
	{
		if (Main.readingsBuffer != null)
			Main.readingsBuffer.loadReadingsAround(Main.currentTime);
	}
}
