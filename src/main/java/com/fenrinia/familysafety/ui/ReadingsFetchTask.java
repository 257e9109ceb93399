package com.fenrinia.familysafety.ui;

import android.util.Log;

import java.util.List;

/**
 * Fetches the readings (for the specific time interval).<br/>
 * This is done in a Thread in order to avoid locking up the UI.
 * 
 *
 */
final class ReadingsFetchTask implements Runnable
{
	final ReadingsBuffer host;
	final int startTime;
	final int endTime;

	ReadingsFetchTask(final ReadingsBuffer host, int startTime, int endTime){
		this.host = host;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	@Override
	public final void run(){
		
		ReadingsBuffer.handler.sendEmptyMessage(0);
		
		// The API call runs before waiting on the lock, so readers are not held up during the
		// fetch.
		List list = ReadingsBuffer.readingsApi.getReadings(startTime, endTime);
		
		// wait for the buffered to unlock, then lock it; one fetch task at a time checks and sets
		synchronized (ReadingsBuffer.class) {
			while(ReadingsBuffer.locked) {
				try {
					Thread.sleep(50);
					Log.w("lReadingsDebug", "getReadingsFromZM(): isLocked, taking some sleep until the lock release....");
				}
				catch (Exception e) {
					Log.e("lReadingsDebug", "getReadingsFromZM(): isLocked: sleepgin problems: " + e.getMessage());
				}
			}

			// lock the buffered
			ReadingsBuffer.locked = true;
		}

		// store fetched data in memory buffer
		ReadingsBuffer.storeReadings(list);
		// clean the changes
		synchronized (ReadingsBuffer.readingsByDevice) {
			// free up some memory..
			ReadingsBuffer.trimBuffer();
		}
		// release the buffered lock
		ReadingsBuffer.locked = false;

		// A null or empty result sends 3 then 1. This task never sends 2, so onUpdate does not run
		// from here.
		if (list == null || list.size() == 0) {
			ReadingsBuffer.handler.sendEmptyMessage(3);
		}
		// call the finish method
		ReadingsBuffer.handler.sendEmptyMessage(1);

	}
}
