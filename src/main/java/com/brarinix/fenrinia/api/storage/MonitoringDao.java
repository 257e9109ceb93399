package com.brarinix.fenrinia.api.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.brarinix.fenrinia.api.sms.PhoneEvent;
import com.brarinix.fenrinia.api.util.TimeUtils;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DAO for the monitoring table: the calls and SMS of the family devices, type "call" or "sms",
 * _foreignId the server's eventId, _timestamp the event time (s), _group the SMS conversation.
 */
public final class MonitoringDao extends BaseDao {

	MonitoringDao(Context context) {
		super(context);
		tableName = getHelper().monitoringTable;
	}

	/**
	 * Stores an event unless one with the same eventId is already stored for its device; returns
	 * the row id.
	 */
	public final long saveEvent(PhoneEvent event) {
		DatabaseHelper h = getHelper();
		if (event.getForeignId() != null) {
			Cursor old = getDatabase().query(tableName, new String[] { h.idColumn },
					h.deviceIdColumn + " = ? AND " + h.foreignIdColumn + " = ?",
					new String[] { event.getDeviceId(), event.getForeignId() }, null, null, null);
			try {
				if (old.moveToFirst()) {
					return old.getLong(0);
				}
			} finally {
				old.close();
			}
		}
		int now = TimeUtils.toSeconds(Calendar.getInstance());
		ContentValues values = new ContentValues();
		values.put(h.deviceIdColumn, event.getDeviceId());
		values.put(h.typeColumn, event.getType());
		values.put(h.statusColumn, "a");
		values.put(h.cTimeColumn, event.getCreationTime() > 0 ? event.getCreationTime() : now);
		values.put(h.syncTimeColumn, now);
		values.put(h.timestampColumn, event.getEventTime());
		values.put(h.groupColumn, event.getGroup());
		values.put(h.foreignIdColumn, event.getForeignId());
		values.put(h.jsonDataColumn, event.getData().toString());
		return super.save(values, event.getId());
	}

	/** The device's events of one type, newest first. */
	public final Cursor findByDevice(String deviceId, String type) {
		DatabaseHelper h = getHelper();
		return getDatabase().query(tableName, null, h.deviceIdColumn + " = ? AND " + h.typeColumn + " = ?",
				new String[] { String.valueOf(deviceId), type }, null, null, h.timestampColumn + " DESC");
	}

	/** One SMS conversation of the device, oldest first. */
	public final Cursor findConversation(String deviceId, String group) {
		DatabaseHelper h = getHelper();
		return getDatabase().query(tableName, null,
				h.deviceIdColumn + " = ? AND " + h.typeColumn + " = 'sms' AND " + h.groupColumn + " = ?",
				new String[] { String.valueOf(deviceId), String.valueOf(group) }, null, null, h.timestampColumn + " ASC");
	}

	/** The newest SMS of each conversation of the device, newest conversation first. */
	public final Cursor findConversations(String deviceId) {
		DatabaseHelper h = getHelper();
		return getDatabase().rawQuery("SELECT m.* FROM " + tableName + " m WHERE m." + h.deviceIdColumn + " = ? AND m."
				+ h.typeColumn + " = 'sms' AND m." + h.idColumn + " = (SELECT n." + h.idColumn + " FROM " + tableName
				+ " n WHERE n." + h.deviceIdColumn + " = m." + h.deviceIdColumn + " AND n." + h.typeColumn + " = 'sms' AND n."
				+ h.groupColumn + " IS m." + h.groupColumn + " ORDER BY n." + h.timestampColumn + " DESC, n." + h.idColumn
				+ " DESC LIMIT 1) ORDER BY m." + h.timestampColumn + " DESC", new String[] { String.valueOf(deviceId) });
	}

	/** The newest stored event time of the device and type, 0 when none. */
	public final int getLastTimestamp(String deviceId, String type) {
		DatabaseHelper h = getHelper();
		return max(h.timestampColumn, h.deviceIdColumn + " = ? AND " + h.typeColumn + " = ?",
				new String[] { String.valueOf(deviceId), type });
	}

	/** The event at the cursor's row. */
	public final PhoneEvent toEvent(Cursor c) {
		DatabaseHelper h = getHelper();
		PhoneEvent event = new PhoneEvent();
		event.setId(c.getLong(c.getColumnIndexOrThrow(h.idColumn)));
		event.setDeviceId(c.getString(c.getColumnIndexOrThrow(h.deviceIdColumn)));
		event.setType(c.getString(c.getColumnIndexOrThrow(h.typeColumn)));
		event.setCreationTime(c.getInt(c.getColumnIndexOrThrow(h.cTimeColumn)));
		event.setTimestamp(c.getInt(c.getColumnIndexOrThrow(h.timestampColumn)));
		event.setEventTime(event.getTimestamp());
		event.setGroup(c.getString(c.getColumnIndexOrThrow(h.groupColumn)));
		event.setForeignId(c.getString(c.getColumnIndexOrThrow(h.foreignIdColumn)));
		try {
			event.setData(new JSONObject(c.getString(c.getColumnIndexOrThrow(h.jsonDataColumn))));
		} catch (JSONException e) {
			// a row without readable data keeps its columns only
		}
		return event;
	}
}
