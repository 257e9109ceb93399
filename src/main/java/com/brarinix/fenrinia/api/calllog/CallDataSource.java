package com.brarinix.fenrinia.api.calllog;

import android.database.Cursor;

/**
 * The calls of the family devices as the phone stores them.
 */
public interface CallDataSource {

	/** The device's calls, newest first. */
	public Cursor getCalls(String deviceId);
}
