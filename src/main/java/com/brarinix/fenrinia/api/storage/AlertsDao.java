/*
 * Stores Alert records in the alerts table and reads them back. save upserts: an unstored alert
 * whose status is not n or q takes the row id of any existing row with the same _alertId, so the
 * base save replaces that row instead of adding another. The queries build SQL selections from
 * fixed status letters and an optional _type IN list whose values are escaped with
 * sqlEscapeString. Each list method walks its cursor from the first row through readAlert and then
 * closes it. readAlert maps one row without moving the cursor, so callers position it first.
 */
package com.brarinix.fenrinia.api.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class AlertsDao extends BaseDao {

	AlertsDao(Context context) {
		super(context);
		tableName = "alerts";
	}

	/**
	 * getStatus() must be non-null whenever getId() is 0 or less, and getData() must always be
	 * non-null, since both are dereferenced. Statuses n and q skip the lookup, so such an alert
	 * with id 0 reaches the base save as a new row. In the columns, category goes to _type,
	 * version to _syncTime and state to _is_triggered.
	 */
	public final long save(Alert reg) {
		// check if exists previous row with similar foreign Id; a record read from this table
		// already carries its own row id
		if (reg.getId() <= 0 && !reg.getStatus().equalsIgnoreCase("n") && !reg.getStatus().equalsIgnoreCase("q")) {
			Alert old = querySelection(reg.getAlertId());
			// getId() holds the local _id from readAlert. It is 0 when nothing matched.
			if (old.getId() > 0) {
				// Already downloaded this record... keep old id so it may be replaced
				reg.setId(old.getId());
			}
		}
		ContentValues values = new ContentValues();
		values.put("_alertId", reg.getAlertId());
		values.put("_status", reg.getStatus());
		values.put("_type", reg.getCategory());
		values.put("_jsonData", reg.getData().toString());
		values.put("_syncTime", reg.getVersion());
		values.put("_is_triggered", reg.getState());
		return super.save(values, reg.getId());
	}

	/**
	 * Returns a blank Alert when the cursor is null. moveToFirst lets readAlert read the first
	 * match. With no match, readAlert still returns a blank Alert with getId() 0.
	 */
	public final Alert querySelection(String alertId) {
		Alert reg = null;
		Cursor c = queryWhere("_alertId=" + DatabaseUtils.sqlEscapeString(String.valueOf(alertId)));
		if (c == null) {
			reg = new Alert();
		} else {
			c.moveToFirst();
			reg = readAlert(c);
			c.close();
		}
		return reg;
	}

	public final Alert get(long localId) {
		Alert reg = null;

		// The cursor from findById goes to readAlert without moveToFirst, so readAlert reads
		// whichever row findById left current.
		Cursor c = findById(localId);
		if (c == null) {
			reg = new Alert();
		} else {
			reg = readAlert(c);
			c.close();
		}

		return reg;
	}

	public final List getAll() {
		List alerts = new ArrayList();
		Cursor cursor = queryAll();

		Alert a;
		if (cursor != null) {
			if (cursor.getCount() == 0) {
				cursor.close();
			} else {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					a = readAlert(cursor);
					alerts.add(a);
					cursor.moveToNext();
				}
				cursor.close();
			}
		}
		return alerts;
	}

	public final List getActive() {
		List alerts = new ArrayList();
		// Matches statuses n, d, e and i, a different set from the n, a, e and q used by
		// getActiveCursor; no type filter applies here.
		String where = "_status = 'n' OR " + "_status = 'd' OR " + "_status = 'e' OR " + "_status"
				+ " = 'i'";
		Cursor cursor = query(where, null, null, null);
		Alert a;

		if (cursor != null) {
			if (cursor.getCount() == 0) {
				cursor.close();
			} else {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					a = readAlert(cursor);
					alerts.add(a);
					cursor.moveToNext();
				}

				cursor.close();
			}
		}

		return alerts;
	}

	public final List getByTypes(String[] alertTypes) {
		List alerts = new ArrayList();

		// Results come from getActiveCursor, so its status filter applies as well; a null array
		// filters on status alone.
		Cursor cursor = getActiveCursor(alertTypes);

		Alert a;
		if (cursor != null) {
			if (cursor.getCount() == 0) {
				cursor.close();
			} else {
				cursor.moveToFirst();

				while (!cursor.isAfterLast()) {
					a = readAlert(cursor);
					alerts.add(a);
					cursor.moveToNext();
				}
				cursor.close();
			}
		}

		return alerts;
	}

	public final Cursor getActiveCursor(String[] alertTypes) {
		StringBuilder typeClause = new StringBuilder();

		// Example: types {"x", "y"} give the selection _type IN ('x', 'y') AND (_status = 'n' OR
		// ... ). With a null array the selection holds only the status group.
		if (alertTypes != null) {
			typeClause.append("_type IN (");

			// j counts the entries written so far, so the comma separator is left off after the
			// last one.
			int j = 1;
			for (String entry : alertTypes) {
				typeClause.append(DatabaseUtils.sqlEscapeString(String.valueOf(entry)));
				if (alertTypes.length != j) {
					typeClause.append(", ");
				}
				j++;
			}

			typeClause.append(") AND ");
			Log.e(getClass().getName(), "AlertsDAO - getActiveAlertsCursor() - typeClause: " + typeClause);
		}

		// The parentheses keep the ORs inside the status group, so the AND from the type clause
		// applies to all four statuses.
		return query(typeClause + "(" + "_status = 'n' OR " + "_status = 'a' OR " + "_status = 'e' OR " + "_status"
				+ " = 'q' )", null, null, null);

	}

	public final List getByTypesList(String[] alertTypes) {
		List alerts = new ArrayList();

		// No status filter applies here, unlike getByTypes, so alerts of any status with a listed
		// type are returned.
		Cursor cursor = queryByTypes(alertTypes);

		Alert a;
		if (cursor != null) {
			if (cursor.getCount() == 0) {
				cursor.close();
			} else {
				cursor.moveToFirst();

				while (!cursor.isAfterLast()) {
					a = readAlert(cursor);
					alerts.add(a);
					cursor.moveToNext();
				}
				cursor.close();
			}
		}

		return alerts;
	}

	private Cursor queryByTypes(String[] alertTypes) {
		StringBuilder typeClause = new StringBuilder();

		if (alertTypes != null) {
			typeClause.append("_type IN (");

			int j = 1;
			for (String entry : alertTypes) {
				typeClause.append(DatabaseUtils.sqlEscapeString(String.valueOf(entry)));
				if (alertTypes.length != j) {
					typeClause.append(", ");
				}
				j++;
			}

			typeClause.append(")  ");

		}

		// With a null array the selection is an empty string, passed to query as it is.
		return query(typeClause.toString(), null, null, null);
	}

	/**
	 * getId() receives the local _id, and a zero-row cursor yields a blank Alert whose getId() is
	 * 0, which save relies on. If _jsonData is not valid JSON, data stays unset and the error is
	 * only logged.
	 */
	public final Alert readAlert(Cursor cursor) {
		Alert a = new Alert();
		if (cursor.getCount() != 0) {
			a.setId(cursor.getLong(cursor.getColumnIndex("_id")));
			a.setAlertId(cursor.getString(cursor.getColumnIndex("_alertId")));
			a.setStatus(cursor.getString(cursor.getColumnIndex("_status")));
			a.setCategory(cursor.getString(cursor.getColumnIndex("_type")));
			a.setVersion(cursor.getInt(cursor.getColumnIndex("_syncTime")));
			a.setState(cursor.getInt(cursor.getColumnIndex("_is_triggered")));

			try {
				JSONObject jsonData = new JSONObject(cursor.getString(cursor.getColumnIndex("_jsonData")));
				a.setData(jsonData);
			} catch (JSONException e) {
				Log.d(getClass().getName(), "Could not convert string to json data: " + e.getMessage());
			}
		}

		return a;
	}
}
