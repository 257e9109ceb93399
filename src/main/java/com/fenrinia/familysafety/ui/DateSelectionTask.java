/*
 * Runnable carrying one date for Main; run blocks on the ReadingManager sync before reporting, so
 * the report comes only after the sync call returns.
 */
package com.fenrinia.familysafety.ui;

import com.brarinix.fenrinia.api.readings.ReadingManager;
import com.brarinix.fenrinia.api.sync.ConfigAccess;

/**
 * Fetches one day's readings (month 0-11) from the server, then reports its arrival.
 */
final class DateSelectionTask implements Runnable
{
	private final Main main;

	private final int year, month, day;

	DateSelectionTask(Main main, int year, int month, int day)
	{
		this.main = main;
		this.year = year;
		this.month = month;
		this.day = day;
	}

	@Override
	public final void run()
	{
		// sync takes a 1-based month: March arrives as 2 and is sent as 3.
		ReadingManager.getInstance(Main.context).sync(year, month + 1, day);
		// 13: the requested day arrived (Main registered remoteDateReceivedTask for it)
		ConfigAccess.report(13);
	}
}
