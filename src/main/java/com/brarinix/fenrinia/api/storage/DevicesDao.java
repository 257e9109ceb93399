/*
 * Stores DeviceConfig records in the devices table, keyed for upserts by _deviceId. save looks up
 * an existing row through querySelection and reuses its row id, so the base save replaces that row
 * instead of adding a duplicate. readDevice maps the current cursor row to a DeviceConfig and
 * serves both single lookups and getAll, which lists every row ordered by _deviceId descending.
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

public final class DevicesDao extends BaseDao {

	DevicesDao(Context context) {
		super(context);
		tableName = "devices";
	}

	/**
	 * getJsonData() must be non-null, since its toString is stored as _jsonData.
	 */
	public final long save(DeviceConfig reg) {
		// check if exists previous row with similar foreign Id;
		DeviceConfig old;
		old = querySelection(reg.getDeviceId());
		if (old.getId() > 0) {
			// Already downloaded this record... keep old id so it may be replaced
			reg.setId(old.getId());
		}

		ContentValues values = new ContentValues();
		values.put("_deviceId", reg.getDeviceId());
		values.put("_status", reg.getStatus());
		values.put("_syncTime", reg.getSyncTime());
		values.put("_jsonData", reg.getJsonData().toString());

		return super.save(values, reg.getId());
	}

	public final List getAll() {
		List rows = new ArrayList();

		String orderBy = "_deviceId desc ";
		Cursor cursor = query(null, null, orderBy, null); 

		DeviceConfig reg;
		if (cursor != null) {
			if (cursor.getCount() == 0) {
				cursor.close();
			} else {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					reg = readDevice(cursor);

					rows.add(reg);
					cursor.moveToNext();
				}

				cursor.close();
			}
		}

		return rows;
	}

	public final DeviceConfig querySelection(String deviceId) {
		DeviceConfig reg = null;
		Cursor c = queryWhere("_deviceId=" + DatabaseUtils.sqlEscapeString(String.valueOf(deviceId)));
		if (c == null) {
			reg = new DeviceConfig();
		} else {
			// moveToFirst positions on the first match; with no match readDevice returns a blank
			// DeviceConfig whose id 0 makes save pass 0 as the row id.
			c.moveToFirst();
			reg = readDevice(c);
			c.close();
		}
		return reg;
	}

	/**
	 * getId() receives the local _id, and a zero-row cursor yields a blank DeviceConfig. Invalid
	 * _jsonData leaves the payload unset and is only logged.
	 */
	private DeviceConfig readDevice(Cursor cursor) {
		DeviceConfig reg = new DeviceConfig();
		if (cursor.getCount() != 0) {
			reg.setId(cursor.getLong(cursor.getColumnIndex("_id")));
			reg.setSyncTime(cursor.getInt(cursor.getColumnIndex("_syncTime")));
			reg.setDeviceId(cursor.getString(cursor.getColumnIndex("_deviceId")));
			reg.setStatus(cursor.getString(cursor.getColumnIndex("_status")));

			try {
				JSONObject jsonData = new JSONObject(cursor.getString(cursor.getColumnIndex("_jsonData")));
				reg.setJsonData(jsonData);
			} catch (JSONException e) {
				Log.d(getClass().getName(), "Could not convert string to json data: " + e.getMessage());
			}

		}

		return reg;
	}
}
