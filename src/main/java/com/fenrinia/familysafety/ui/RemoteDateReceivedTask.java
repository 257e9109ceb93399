/*
 * Runs once the day held in Main.calendar has arrived. It clears the loading flag, closes the
 * loading dialog and map indicator, records the day as loaded, fills the readings buffer around
 * that day and reloads the devices.
 */
package com.fenrinia.familysafety.ui;

import com.brarinix.fenrinia.api.util.TimeUtils;
import java.util.Calendar;

/**
 * The requested day came from the server: marks it loaded and loads it into the buffer.
 */
final class RemoteDateReceivedTask implements Runnable
{
	private final Main main;

	RemoteDateReceivedTask(Main main)
	{
		this.main = main;
	}

	@Override
	public final void run()
	{
		main.dateLoading = false;
		if (main.loadingDialog != null && main.loadingDialog.isShowing())
			main.loadingDialog.dismiss();
		main.mapView.hideLoading();
		Calendar day = main.calendar;
		// The key uses Calendar's zero-based month, so 5 March gives "<year>-2-5"; any lookup in
		// loadedDates must build the key the same way.
		main.loadedDates.add(day.get(Calendar.YEAR) + "-" + day.get(Calendar.MONTH) + "-" + day.get(Calendar.DAY_OF_MONTH));
		if (Main.readingsBuffer != null)
			Main.readingsBuffer.loadReadingsAround(TimeUtils.fromCalendar(day));
		main.loadDevices();
	}
}
