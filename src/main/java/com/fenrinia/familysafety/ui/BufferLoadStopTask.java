/*
 * Clears the loading state, then rebuilds the devices list and re-selects the selected device
 * against it.
 */
package com.fenrinia.familysafety.ui;

/**
 * The readings buffer is loaded: refreshes the device list, the slider and the markers, then offers the tour.
 */
final class BufferLoadStopTask implements Runnable
{
	private final Main main;

	BufferLoadStopTask(Main main)
	{
		this.main = main;
	}

	@Override
	public final void run()
	{
		Main.dataLoading = false;
		main.mapView.hideLoading();
		main.updateDevicesList();
		// Re-selecting after the list update makes the new list show the current choice; with no
		// selection this is skipped.
		if (main.selectedDevice != null)
			main.selectDevice(main.selectedDevice);
		main.refreshSliderAndMarkers();
		// tutorialReady is set before showTutorial, which is called with false.
		main.tutorialReady = true;
		main.showTutorial(false);
	}
}
