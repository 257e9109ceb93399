package com.brarinix.fenrinia.api.eventdao;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brarinix.fenrinia.api.storage.AlertOccurrence;
import com.brarinix.fenrinia.api.storage.AlertOccurrencesDao;
import com.brarinix.fenrinia.api.storage.DaoFactory;
import com.brarinix.fenrinia.api.sync.ConfigAccess;
import com.brarinix.fenrinia.api.util.TimeUtils;

/**
 * The alert occurrences kept on this phone (alert_occurrences table) and their download.
 */
public final class AlertOccurrenceManager implements EventDao {

	/** Occurrences older than this many seconds are neither downloaded nor kept. */
	private static final int KEEP_SECONDS = 30 * 24 * 3600;

	private final Context context;
	private final AlertOccurrencesDao dao;

	private AlertOccurrenceManager(Context context) {
		this.context = context;
		dao = DaoFactory.createOccurrencesDao(context);
	}

	public static AlertOccurrenceManager getInstance(Context context) {
		return new AlertOccurrenceManager(context);
	}

	public Cursor getOccurrences() {
		return dao.queryByDeviceAndTypes(null, null);
	}

	public Cursor query(String deviceId, String[] types) {
		return dao.queryByDeviceAndTypes(deviceId, types);
	}

	public AlertOccurrence fromCursor(Cursor cursor) {
		return dao.readOccurrence(cursor);
	}

	public List findAfter(int sinceSeconds) {
		return dao.getAfterTimestamp(sinceSeconds);
	}

	public AlertOccurrence getById(long localId) {
		return dao.get(localId);
	}

	/**
	 * Downloads the occurrences of the kept period (cmd occurrences), stores them by their server
	 * id, drops older ones and reports 37 when the download worked.
	 */
	public void sync() {
		int since = TimeUtils.toTimestamp(Calendar.getInstance()) - KEEP_SECONDS;
		JSONObject answer = ConfigAccess.request(context, "occurrences", "since", "" + since);
		if (answer == null) {
			return;
		}
		try {
			JSONArray list = answer.optJSONArray("occurrences");
			for (int i = 0; list != null && i < list.length(); i++) {
				JSONObject json = list.getJSONObject(i);
				AlertOccurrence occurrence = new AlertOccurrence();
				occurrence.setForeignId(json.getString("occurrenceId"));
				occurrence.setAlertId(json.getString("alertId"));
				occurrence.setDeviceId(json.getString("deviceId"));
				occurrence.setTimestamp(json.getInt("timestamp"));
				occurrence.setDetails(json.optJSONObject("data") == null ? new JSONObject() : json.getJSONObject("data"));
				dao.save(occurrence);
			}
			dao.deleteOlderThan(since);
		} catch (JSONException e) {
			Log.e(getClass().getName(), "sync() ERROR: " + e.getMessage());
		}
		ConfigAccess.report(37);
	}
}
