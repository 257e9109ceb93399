package com.brarinix.fenrinia.api.readings;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.storage.DaoFactory;
import com.brarinix.fenrinia.api.storage.DeviceStatus;
import com.brarinix.fenrinia.api.storage.ReadingDao;
import com.brarinix.fenrinia.api.sync.ConfigAccess;
import com.brarinix.fenrinia.api.util.TimeUtils;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Readings kept in the readings table, and their exchange with the server: this phone's unsent
 * readings (status "n") go up, the family's readings of one day come down.
 */
public final class ReadingManager implements ReadingRepository {

	private final Context context;
	private final ReadingDao dao;

	private ReadingManager(Context context) {
		this.context = context;
		this.dao = DaoFactory.createReadingDao(context);
	}

	public static ReadingManager getInstance(Context context) {
		return new ReadingManager(context);
	}

	public int getCount() {
		return dao.count();
	}

	public List getReadings(int start, int end) {
		return dao.findBetween(start, end);
	}

	public DeviceStatus getLastReading(String deviceId) {
		DeviceStatus reading = dao.querySelection(deviceId);
		return reading == null || reading.getId() == 0 ? null : reading;
	}

	/**
	 * Uploads the unsent readings, then stores the family's readings of the day y-month-day
	 * (month 1-12). Returns false when a request failed.
	 */
	public boolean sync(int year, int month, int day) {
		boolean ok = true;
		List unsent = dao.findUnsent();
		if (!unsent.isEmpty()) {
			JSONArray posted = new JSONArray();
			for (Iterator it = unsent.iterator(); it.hasNext();) {
				posted.put(toJson((DeviceStatus) it.next()));
			}
			if (ConfigAccess.request(context, "readingsPost", "readings", posted.toString()) == null) {
				ok = false;
			} else {
				for (Iterator it = unsent.iterator(); it.hasNext();) {
					DeviceStatus reading = (DeviceStatus) it.next();
					reading.setStatus("s");
					dao.saveReading(reading);
				}
			}
		}
		JSONObject data = ConfigAccess.request(context, "readings", "y", "" + year, "m", "" + month, "d", "" + day);
		JSONArray readings = data == null ? null : data.optJSONArray("readings");
		if (readings == null) {
			return false;
		}
		// One transaction, so that no reader sees a reading between its delete and its save.
		SQLiteDatabase db = dao.getDatabase();
		db.beginTransaction();
		try {
			for (int i = 0; i < readings.length(); i++) {
				JSONObject json = readings.optJSONObject(i);
				DeviceStatus reading = new DeviceStatus();
				reading.setForeignId(json.optString("deviceId"));
				reading.setTimestamp(json.optInt("timestamp"));
				reading.setStatus("s");
				JSONObject jsonData = json.optJSONObject("jsonData");
				reading.setJsonData(jsonData == null ? new JSONObject() : jsonData);
				dao.deleteByDeviceAndTime(reading.getForeignId(), reading.getTimestamp());
				dao.saveReading(reading);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		Log.d(getClass().getName(), "sync(): " + readings.length() + " readings of " + year + "-" + month + "-" + day);
		SettingsFactory.create(context).set("readingsLastSyncTime", "" + TimeUtils.fromCalendar(Calendar.getInstance()));
		return ok;
	}

	private static JSONObject toJson(DeviceStatus reading) {
		JSONObject json = new JSONObject();
		try {
			json.put("deviceId", reading.getForeignId());
			json.put("timestamp", reading.getTimestamp());
			json.put("jsonData", reading.getJsonData() == null ? new JSONObject() : reading.getJsonData());
		} catch (Exception e) {
			// The values are plain strings, ints and an object.
		}
		return json;
	}
}
