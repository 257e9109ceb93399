package com.brarinix.fenrinia.api.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.brarinix.fenrinia.api.util.TimeUtils;

/**
 * DAO for the alert_occurrences table. Rows are matched on _foreignId and ordered and pruned by
 * _timestamp.
 */
public final class AlertOccurrencesDao extends BaseDao {

	AlertOccurrencesDao(Context context) {
		super(context);
		tableName = "alert_occurrences";
	}

	/**
	 * Upserts by foreign id. Rows not yet stored must carry getId() 0, since that value is
	 * passed to the base save as the row id.
	 */
	public final long save(AlertOccurrence reg) {
		// check if exists previous row with similar foreign Id;
		String foreignId = reg.getForeignId();
		// When no row matches, readOccurrence returns a blank occurrence whose getId() is
		// 0. That keeps the check below false.
		Cursor c = query("_foreignId = " + DatabaseUtils.sqlEscapeString(String.valueOf(foreignId)), null, null, null);
		AlertOccurrence old = readOccurrence(c);
		c.close();
		if (old.getId() > 0) {
			// Already downloaded this record... keep old id so it may be replaced
			reg.setId(old.getId());
		}

		// A sync time of zero or less is replaced with the current time before it is stored as
		// _syncTime.
		if (reg.getSyncTime() <= 0) {
			reg.setSyncTime(TimeUtils.toTimestamp(Calendar.getInstance()));
		}

		ContentValues values = new ContentValues();
		values.put("_alertId", reg.getAlertId());
		values.put("_deviceId", reg.getDeviceId());
		values.put("_jsonData", reg.getDetails().toString());
		values.put("_syncTime", reg.getSyncTime());
		values.put("_timestamp", reg.getTimestamp());
		values.put("_foreignId", reg.getForeignId());
		return super.save(values, reg.getId());
	}

	@Override
	public final void deleteOlderThan(int stamp) {
		// Removes rows whose _timestamp is below stamp.
		super.deleteWhere(" _timestamp < " + stamp);
	}

	public final List getAll() {
		Cursor c = queryAll();
		return toList(c);
	}

	public final Cursor getAllCursor() {
		return queryAll();
	}

	/**
	 * Returns occurrences of alerts whose _status is not 'd', newest _timestamp first. A null
	 * deviceId or null alertTypes drops that filter.
	 */
	public final Cursor queryByDeviceAndTypes(String deviceId, String[] alertTypes) {
		String queryString = "";

		queryString = "SELECT ao.* FROM alert_occurrences ao JOIN "
				+ "alerts a  ON (ao."
				+ "_alertId = a._alertId AND a._status"
				+ " != 'd' )  WHERE ";
		
		String where = "";
		String deviceClause = "";
		if (deviceId != null) {
			deviceClause = " _deviceId = " + DatabaseUtils.sqlEscapeString(deviceId) + " AND ";
		}
		
		String typeClause = ""; 
		if (alertTypes != null) {
			typeClause =  " a._type IN (";

			int i = 1;

			// Builds a quoted, comma-separated list, e.g. {"a","b"} gives " a._type IN ('a', 'b')
			// AND ".
			for (String type : alertTypes) {
				typeClause = typeClause + DatabaseUtils.sqlEscapeString(String.valueOf(type));
				if (alertTypes.length != i) {
					typeClause = typeClause + ", ";
				}
				i++;
			}

			typeClause = typeClause + ") AND ";			
		}

		where = where + deviceClause + typeClause + " 1=1 ";
				
		queryString = queryString + where + " ORDER BY ao._timestamp DESC ";
		Log.d(getClass().getName(), "getAllAlertOccurrencesCursorByDevice() SQL: " + queryString);

		return super.rawQuery(queryString);
	}

	public final List getAfterTimestamp(int stamp) {
		String where = "_timestamp > " + stamp;
		String orderBy = "_timestamp desc ";
		Cursor c = query(where, null, orderBy, null);
		return toList(c);
	}

	public final AlertOccurrence get(long localId) {
		Cursor c = findById(localId);
		AlertOccurrence reg = readOccurrence(c);
		c.close();

		return reg;
	}

	/**
	 * Always closes the cursor. A null or empty cursor yields an empty list.
	 */
	private List toList(Cursor c) {
		List items = new ArrayList();

		if (c != null) {
			if (c.getCount() == 0) {
				c.close();
			} else {
				c.moveToFirst();
				while (!c.isAfterLast()) {
					items.add(readOccurrence(c));
					c.moveToNext();
				}
				c.close();
			}
		}
		return items;
	}

	/**
	 * Reads the current row. getId() receives the local _id, and a zero-row cursor gives a
	 * blank occurrence. If _jsonData is not valid JSON, details are left unset.
	 */
	public final AlertOccurrence readOccurrence(Cursor c) {
		AlertOccurrence reg = new AlertOccurrence();
		if (c.getCount() != 0) {
			reg.setId(c.getLong(c.getColumnIndex("_id")));
			reg.setAlertId(c.getString(c.getColumnIndex("_alertId")));
			reg.setDeviceId(c.getString(c.getColumnIndex("_deviceId")));
			reg.setTimestamp(c.getInt(c.getColumnIndex("_timestamp")));
			reg.setSyncTime(c.getInt(c.getColumnIndex("_syncTime")));
			reg.setForeignId(c.getString(c.getColumnIndex("_foreignId")));

			try {
				JSONObject detailsObj = new JSONObject(c.getString(c.getColumnIndex("_jsonData")));
				reg.setDetails(detailsObj);
			} catch (JSONException e) {
				Log.d(getClass().getName(), "Could not convert string to json data: " + e.getMessage());
			}

		}
		return reg;
	}
}
