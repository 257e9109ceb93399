/*
 * Stores device readings as DeviceStatus rows in the readings table and reads them back
 * newest-first or by filter. When a reading that already has a row id is saved, other rows with
 * the same device and timestamp are deleted first, and a creation time is stamped that
 * deleteOlderThan later purges by. Lookups build a where clause, run it through BaseDao's query
 * helpers and map each row with toReading; findUnsent narrows to the device id from the preference
 * store and status "n".
 */
package com.brarinix.fenrinia.api.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.brarinix.fenrinia.api.settings.PreferenceStore;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.util.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReadingDao extends BaseDao {
	
	ReadingDao(Context context){
		super(context);
		
		// Must be set here because every inherited helper reads tableName.
		tableName = getHelper().readingsTable;
	}
	
	
	
	
	/**
	 * Saves the DeviceStatus 
	 */
	public final long saveReading(DeviceStatus reading){
		
		// The id != ? term keeps the reading's own row: e.g. id 5 at timestamp 1000 deletes the
		// device's other rows at 1000, but not row 5.
		if (reading.getId() != 0) {
			
			String deviceId = reading.getForeignId();
			int timestamp = reading.getTimestamp();
			long id = reading.getId();
			
			String whereClauses = 
					"" + getHelper().deviceIdColumn + " = ? AND "
					+ "" + getHelper().timestampColumn + " = ? AND "
					+ "" + getHelper().idColumn + " != ? ";
			
			String[] whereArgs = new String[]{deviceId, "" + timestamp, "" + id };
			
			super.delete(whereClauses, whereArgs);	
		}
		
		// Stamp the creation time so old readings can be purged by deleteOlderThan
		if (reading.getCTime() == 0) {
			reading.setCTime(TimeUtils.toSeconds(Calendar.getInstance()));
		}
		
		ContentValues values = new ContentValues();
		values.put(getHelper().deviceIdColumn, reading.getForeignId());
		values.put(getHelper().timestampColumn, reading.getTimestamp());
		values.put(getHelper().statusColumn, reading.getStatus());
		values.put(getHelper().cTimeColumn, reading.getCTime());
		values.put(getHelper().jsonDataColumn, reading.getJsonData().toString());
		
		// The reading's id lets BaseDao.save insert for id 0 and update otherwise; it returns the
		// row id, or 0 when nothing was updated.
		return super.save(values, reading.getId());
	}



	
	/**
	 * Deletes all older than a certain time
	 */
	@Override
	public final void deleteOlderThan(int cTimeSeconds) {
		
		// Compares with the stored creation time, not the reading's timestamp; e.g. 5000 deletes
		// rows with ctime 4999 and below.
		String whereClauses = " " + getHelper().cTimeColumn + " < " + cTimeSeconds;
		super.deleteWhere(whereClauses);
	}
	



	/**
	 * Returns the single newest reading by timestamp for the device. A null id searches across all
	 * devices. If no row matches, the result is an empty DeviceStatus, and it is null only when the
	 * query fails.
	 */
	public final DeviceStatus querySelection(String foreignId) {
		
		String selectionClause = null;
		if (foreignId != null) {
			// Single quotes are doubled so an id that contains a quote still forms a valid SQL
			// string literal.
			selectionClause = getHelper().deviceIdColumn + " = '" + foreignId.replace("'", "''") + "'";
		}
		
		
		String orderBy = getHelper().timestampColumn + " desc ";
		// Timestamp descending with limit "1" keeps only the newest matching row.
		Cursor cursor = query(selectionClause, null, orderBy, "1");
		
		DeviceStatus reading = null;
		if (cursor != null) {
			cursor.moveToFirst();
			reading = toReading(cursor);
			cursor.close();
		}
		
		return reading;
	}



	public final List findAll() {
		
		List readings = new ArrayList();
		
		Cursor cursor = queryAll();
		if (cursor != null) {
			
			// An empty cursor is closed and the empty list returned without mapping any row.
			if (cursor.getCount() == 0) {
				cursor.close();
				return readings;
			}
			
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {				
				DeviceStatus reading = toReading(cursor);
				readings.add(reading);	
				cursor.moveToNext();
			}
			
			cursor.close();
		}
		
		return readings;
	}



	public final List findUnsent() {
		
		PreferenceStore settings = SettingsFactory.create(context);
		// With no preference store there is no device id, so the result is an empty list.
		if (settings == null) {
			return new ArrayList();
		}
		
		final String deviceId = settings.get("deviceId");
		// String.valueOf turns a missing id into the text "null", which then matches only rows
		// whose device id is that text.
		String selectionClause = 
			"" + getHelper().deviceIdColumn + " = '" + String.valueOf(deviceId).replace("'", "''") + "'" 
			+ " AND " 
			+ "" + getHelper().statusColumn + " = 'n'"
			;
		
		return findWhere(selectionClause);
	}

	
	public final void deleteByDeviceAndTime(String foreignId, int timestamp) {
		
		
		// Unlike the purge in saveReading, this removes every row for the device and timestamp,
		// including any reading's own row.
		String whereClauses = 
				"" + getHelper().deviceIdColumn + " = ? AND "
				+ "" + getHelper().timestampColumn + " = ? ";
		
		String[] whereArgs = new String[]{foreignId, "" + timestamp };
		
		super.delete(whereClauses, whereArgs);	
	}



	public final List findBetween(int start, int end) {

		PreferenceStore settings = SettingsFactory.create(context);
		if (settings == null) {
			return new ArrayList();
		}
		
		
		// between is inclusive at both ends and covers all devices; e.g. start 100 and end 200
		// match timestamps 100 through 200.
		String selectionClause = 
			getHelper().timestampColumn + " between " + start + " AND " + end
			;
		
		return findWhere(selectionClause);
	}
	

	
	
	
	private List findWhere(String selectionClause) {
		
		List readings = new ArrayList();
		
		Cursor cursor = queryWhere(selectionClause);
		if (cursor != null) {
			
			if (cursor.getCount() == 0) {
				cursor.close();
				return readings;
			}
			
			cursor.moveToFirst();
			
			while (cursor.isAfterLast() == false) {				
				DeviceStatus reading = toReading(cursor);
				readings.add(reading);	
				cursor.moveToNext();
			}
			
			cursor.close();
		}
		
		return readings;
	}



	private DeviceStatus toReading(Cursor cursor) {

		
		DeviceStatus reading = new DeviceStatus();
		
		// A zero-row cursor yields a DeviceStatus with only its default fields.
		if (cursor.getCount() == 0) {
			return reading;
		}
		
		reading.setId(cursor.getLong(cursor.getColumnIndex(getHelper().idColumn)));
		reading.setCTime(cursor.getInt(cursor.getColumnIndex(getHelper().cTimeColumn)));
		reading.setForeignId(cursor.getString(cursor.getColumnIndex(getHelper().deviceIdColumn)));	
		reading.setStatus(cursor.getString(cursor.getColumnIndex(getHelper().statusColumn)));	
		reading.setTimestamp(cursor.getInt(cursor.getColumnIndex(getHelper().timestampColumn)));
		
		// Text that is not valid JSON is logged and the JSON data is left unset, while the columns
		// read above stay set.
		try {		
			String jsonStr = cursor.getString(cursor.getColumnIndex(getHelper().jsonDataColumn));
			JSONObject json = new JSONObject(jsonStr);
			reading.setJsonData(json); 
		} 
		catch (JSONException e) {
			Log.d(getClass().getName(), "Could not convert string to json data: " + e.getMessage());
		}
		
		return reading;
	}



}
