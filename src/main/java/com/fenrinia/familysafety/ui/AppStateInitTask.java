/*
 * Runs four syncs in a fixed order: readings, alert occurrences, call logs, SMS. Each sync sits in
 * its own try block, so one failure does not stop the ones after it. Each sync sets a done or
 * failed flag pair on main. Once all four have run, SyncDoneTask is posted to the main looper to
 * act on those flags.
 */
package com.fenrinia.familysafety.ui;

import android.os.Handler;
import android.os.Looper;
import com.brarinix.fenrinia.api.calllog.CallLogManager;
import com.brarinix.fenrinia.api.eventdao.AlertOccurrenceManager;
import com.brarinix.fenrinia.api.readings.ReadingManager;
import com.brarinix.fenrinia.api.sms.SmsManager;
import java.util.Calendar;

/**
 * Syncs readings, alert occurrences, calls and SMS, then shows the outcome on the refresh button and reloads the readings.
 */
final class AppStateInitTask implements Runnable
{
	private final Main main;

	AppStateInitTask(Main main)
	{
		this.main = main;
	}

	@Override
	public final void run()
	{
		Calendar today = Calendar.getInstance();
		try
		{
			// Syncs today's readings; Calendar months start at 0, hence the +1, so March is sent
			// as 3. A false result is flagged as a failure, just like an exception.
			if (ReadingManager.getInstance(Main.context).sync(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH)))
				main.firstSyncDone = true;
			else
				main.firstSyncFailed = true;
		}
		catch (Exception e)
		{
			main.firstSyncFailed = true;
		}
		try
		{
			// This sync and the two after it return nothing that is checked here, so done is set
			// whenever no exception is thrown.
			AlertOccurrenceManager.getInstance(Main.context).sync();
			main.secondSyncDone = true;
		}
		catch (Exception e)
		{
			main.secondSyncFailed = true;
		}
		try
		{
			CallLogManager.getInstance(Main.context).sync();
			main.thirdSyncDone = true;
		}
		catch (Exception e)
		{
			main.thirdSyncFailed = true;
		}
		try
		{
			SmsManager.getInstance(Main.context).sync();
			main.fourthSyncDone = true;
		}
		catch (Exception e)
		{
			main.fourthSyncFailed = true;
		}
		// Posted whatever the outcome, so the main thread always learns that the syncs finished.
		new Handler(Looper.getMainLooper()).post(new SyncDoneTask(main));
	}
}
