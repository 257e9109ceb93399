/*
 * Success callback that reloads Main's static readingsBuffer around ReadingsBuffer's static
 * center.
 */
package com.fenrinia.familysafety.ui;

/**
 * New readings were synced: reloads the buffer around the time it last loaded.
 */
final class ReadingsSuccessTask implements Runnable
{
	private final Main main;

	ReadingsSuccessTask(Main main)
	{
		this.main = main;
	}

	@Override
	public final void run()
	{
		// A center of 0 is treated as unset and skips the reload.
		if (Main.readingsBuffer != null && ReadingsBuffer.getCenter() != 0)
			Main.readingsBuffer.loadReadingsAround(ReadingsBuffer.getCenter());
	}
}
