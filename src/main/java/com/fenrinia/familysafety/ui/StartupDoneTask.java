/*
 * Main-thread follow-up to StartupTask. It dismisses the devices progress dialog if it is showing.
 * Then, only when the repository holds at least one device, it fills the devices list and calls
 * loadDevices.
 */
package com.fenrinia.familysafety.ui;

import java.util.List;

/**
 * The devices were downloaded: closes the wait and shows them, if any came.
 */
final class StartupDoneTask implements Runnable
{
	private final Main main;

	StartupDoneTask(Main main)
	{
		this.main = main;
	}

	@Override
	public final void run()
	{
		if (main.devicesProgressDialog != null && main.devicesProgressDialog.isShowing())
			main.devicesProgressDialog.dismiss();
		List devices = Main.deviceRepository.getAll();
		if (devices != null && devices.size() > 0)
		{
			main.devicesList.populateDevices();
			main.loadDevices();
		}
	}
}
