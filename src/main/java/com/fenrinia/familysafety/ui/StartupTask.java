/*
 * Runnable that calls performSync on the devices sync, then posts StartupDoneTask to the main
 * looper, so the follow-up runs on the UI thread whichever thread ran this.
 */
package com.fenrinia.familysafety.ui;

import android.os.Handler;
import android.os.Looper;
import com.brarinix.fenrinia.api.sync.ConfigAccess;

/**
 * Downloads the family's devices, then shows them.
 */
final class StartupTask implements Runnable
{
	private final Main main;

	StartupTask(Main main)
	{
		this.main = main;
	}

	@Override
	public final void run()
	{
		ConfigAccess.getDevicesSync(Main.context).performSync();
		new Handler(Looper.getMainLooper()).post(new StartupDoneTask(main));
	}
}
