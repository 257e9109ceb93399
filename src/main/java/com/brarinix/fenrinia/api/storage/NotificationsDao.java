package com.brarinix.fenrinia.api.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.brarinix.fenrinia.api.util.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DAO for the notifications table: the family messenger's messages, _foreignId the server's
 * messageId, _timestamp the server's time of the message (0 until sent).
 */
public final class NotificationsDao extends BaseDao {

	NotificationsDao(Context context) {
		super(context);
		tableName = getHelper().notificationsTable;
	}

	/** Inserts a new message or updates a stored one; returns the row id. */
	public final long saveMessage(PushMessage message) {
		DatabaseHelper h = getHelper();
		if (message.getCTime() == 0) {
			message.setCTime(TimeUtils.toSeconds(Calendar.getInstance()));
		}
		ContentValues values = new ContentValues();
		values.put(h.foreignIdColumn, message.getForeignId());
		values.put(h.statusColumn, message.getStatus());
		values.put(h.cTimeColumn, message.getCTime());
		values.put(h.timestampColumn, message.getTimestamp());
		values.put(h.syncTimeColumn, message.getSyncTime());
		values.put(h.jsonDataColumn, message.getJsonData().toString());
		long id = super.save(values, message.getId());
		if (message.getId() <= 0) {
			message.setId(id);
		}
		return id;
	}

	/** All messages, oldest first (unsent ones by their creation time); null when the query fails. */
	public final Cursor findAll() {
		DatabaseHelper h = getHelper();
		return query(null, null,
				"CASE WHEN " + h.timestampColumn + " > 0 THEN " + h.timestampColumn + " ELSE " + h.cTimeColumn + " END, " + h.idColumn, null);
	}

	/** Messages with the given status. */
	public final List<PushMessage> findByStatus(String status) {
		List<PushMessage> list = new ArrayList<PushMessage>();
		Cursor c = getDatabase().query(tableName, null, getHelper().statusColumn + " = ?", new String[] { status }, null, null,
				getHelper().idColumn);
		try {
			while (c.moveToNext()) {
				list.add(toMessage(c));
			}
		} finally {
			c.close();
		}
		return list;
	}

	public final boolean hasForeignId(String foreignId) {
		Cursor c = getDatabase().query(tableName, new String[] { getHelper().idColumn }, getHelper().foreignIdColumn + " = ?",
				new String[] { String.valueOf(foreignId) }, null, null, null);
		try {
			return c.getCount() > 0;
		} finally {
			c.close();
		}
	}

	/** The newest server time among the stored messages, 0 when none. */
	public final int getLastTimestamp() {
		return max(getHelper().timestampColumn, null, null);
	}

	/** The message at the cursor's row. */
	public final PushMessage toMessage(Cursor c) {
		DatabaseHelper h = getHelper();
		PushMessage message = new PushMessage();
		message.setId(c.getLong(c.getColumnIndexOrThrow(h.idColumn)));
		message.setForeignId(c.getString(c.getColumnIndexOrThrow(h.foreignIdColumn)));
		message.setStatus(c.getString(c.getColumnIndexOrThrow(h.statusColumn)));
		message.setCTime(c.getInt(c.getColumnIndexOrThrow(h.cTimeColumn)));
		message.setTimestamp(c.getInt(c.getColumnIndexOrThrow(h.timestampColumn)));
		message.setSyncTime(c.getInt(c.getColumnIndexOrThrow(h.syncTimeColumn)));
		try {
			message.setJsonData(new JSONObject(c.getString(c.getColumnIndexOrThrow(h.jsonDataColumn))));
		} catch (JSONException e) {
			// a row without readable data keeps an empty one
		}
		return message;
	}
}
