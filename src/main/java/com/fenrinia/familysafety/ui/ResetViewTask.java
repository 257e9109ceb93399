/*
 * Runs three Main calls in a fixed order: devices are reloaded first, then the devices list, then
 * the slider and markers are refreshed.
 */
package com.fenrinia.familysafety.ui;

/**
 * The devices changed: reloads them and refreshes the list, the slider and the markers.
 */
final class ResetViewTask implements Runnable
{
	private final Main main;

	ResetViewTask(Main main)
	{
		this.main = main;
	}

	@Override
	public final void run()
	{
		main.loadDevices();
		main.updateDevicesList();
		main.refreshSliderAndMarkers();
	}
}
