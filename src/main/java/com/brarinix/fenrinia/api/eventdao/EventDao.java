package com.brarinix.fenrinia.api.eventdao;

import android.database.Cursor;

import java.util.List;

import com.brarinix.fenrinia.api.storage.AlertOccurrence;

/**
 * The alert occurrences kept on this phone and their download from the family server.
 */
public interface EventDao {

	/** Every occurrence of a shown alert, newest first. */
	Cursor getOccurrences();

	/** Occurrences of one device (null = all) and alert types (null = all), newest first. */
	Cursor query(String deviceId, String[] types);

	AlertOccurrence fromCursor(Cursor cursor);

	/** The occurrences whose timestamp is after sinceSeconds, newest first. */
	List findAfter(int sinceSeconds);

	AlertOccurrence getById(long localId);

	/** Downloads the family's recent occurrences, then reports 37. */
	void sync();
}
