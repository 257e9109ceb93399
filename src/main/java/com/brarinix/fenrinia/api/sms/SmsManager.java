package com.brarinix.fenrinia.api.sms;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;

import com.brarinix.fenrinia.api.cache.ApiHandleFactory;
import com.brarinix.fenrinia.api.settings.PreferenceStore;
import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.storage.DaoFactory;
import com.brarinix.fenrinia.api.storage.DeviceConfig;
import com.brarinix.fenrinia.api.storage.MonitoringDao;
import com.brarinix.fenrinia.api.sync.ConfigAccess;
import com.brarinix.fenrinia.api.util.TimeUtils;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the family devices' SMS (not android.telephony.SmsManager): sync() posts this phone's own SMS
 * (inbox and sent) newer than the last posted, then downloads the SMS newer than the stored ones
 * (cmd sms), writes smsLastSyncTime and reports 9 (done) or 10 (failed).
 */
public final class SmsManager implements SmsStore {

	private final Context context;
	private final MonitoringDao dao;

	private SmsManager(Context context) {
		this.context = context.getApplicationContext();
		this.dao = DaoFactory.createMonitoringDao(this.context);
	}

	public static SmsManager getInstance(Context context) {
		return new SmsManager(context);
	}

	@Override
	public Cursor getConversations(String deviceId) {
		return dao.findConversations(deviceId);
	}

	@Override
	public Cursor getConversation(String deviceId, String group) {
		return dao.findConversation(deviceId, group);
	}

	@Override
	public PhoneEvent fromCursor(Cursor cursor) {
		return dao.toEvent(cursor);
	}

	public boolean sync() {
		post(context, "sms", Telephony.Sms.CONTENT_URI, "smsLastPostTime", new String[] { "incoming", "outcoming" },
				Telephony.Sms.ADDRESS, Telephony.Sms.BODY);
		return download(context, "sms", "sms", "smsLastSyncTime", 9, 10);
	}

	/**
	 * Posts (cmd eventsPost) this phone's own calls or SMS from their provider, whose date (ms) and
	 * type (1 in, 2 out, 3 missed) columns are named alike: those dated after the date kept in
	 * postSetting whose type n has a way, ways[n - 1]. Once the server has them, the setting keeps
	 * the newest date posted.
	 */
	public static void post(Context context, String type, Uri uri, String postSetting, String[] ways, String numberColumn,
			String detailColumn) {
		PreferenceStore settings = SettingsFactory.create(context);
		String last = settings.get(postSetting);
		Cursor c = context.getContentResolver().query(uri, new String[] { numberColumn, "date", "type", detailColumn },
				"date > ? AND type BETWEEN 1 AND ?", new String[] { last == null ? "0" : last, "" + ways.length }, "date ASC");
		if (c == null) {
			return;
		}
		String deviceId = settings.get("deviceId");
		JSONArray events = new JSONArray();
		long newest = 0;
		try {
			while (c.moveToNext()) {
				newest = c.getLong(1);
				JSONObject data = new JSONObject().put("foreignNumber", c.getString(0)).put("eventWay", ways[c.getInt(2) - 1]);
				if (type.equals("call")) {
					data.put("duration", c.getInt(3));
				} else {
					data.put("message", c.getString(3));
				}
				events.put(new JSONObject().put("type", type).put("deviceId", deviceId)
						.put("timestamp", (int) (newest / 1000)).put("group", c.getString(0)).put("data", data));
			}
		} catch (JSONException e) {
			return;
		} finally {
			c.close();
		}
		if (events.length() > 0 && ConfigAccess.request(context, "eventsPost", "events", events.toString()) != null) {
			settings.set(postSetting, "" + newest);
		}
	}

	/**
	 * Asks the server, for every family device, for its events of the type newer than the newest
	 * one stored and stores them. On success writes the time setting and reports okCode, else
	 * reports failCode.
	 */
	public static boolean download(Context context, String cmd, String type, String timeSetting, int okCode, int failCode) {
		MonitoringDao dao = DaoFactory.createMonitoringDao(context);
		boolean ok = true;
		for (Object item : ApiHandleFactory.getDataCache(context).getAll()) {
			String deviceId = ((DeviceConfig) item).getDeviceId();
			JSONObject answer = ConfigAccess.request(context, cmd, "targetDeviceId", deviceId, "since",
					"" + dao.getLastTimestamp(deviceId, type));
			JSONArray events = answer == null ? null : answer.optJSONArray("events");
			if (events == null) {
				ok = false;
				continue;
			}
			for (int i = 0; i < events.length(); i++) {
				try {
					dao.saveEvent(toEvent(events.getJSONObject(i), type));
				} catch (JSONException e) {
					ok = false;
				}
			}
		}
		if (ok) {
			SettingsFactory.create(context).set(timeSetting, "" + TimeUtils.toSeconds(Calendar.getInstance()));
		}
		ConfigAccess.report(ok ? okCode : failCode);
		return ok;
	}

	/** {eventId, deviceId, type, timestamp, group, data {foreignNumber, eventWay, message, duration}} */
	private static PhoneEvent toEvent(JSONObject json, String type) throws JSONException {
		Object raw = json.opt("data");
		JSONObject data = raw instanceof JSONObject ? (JSONObject) raw : new JSONObject(raw == null ? "{}" : raw.toString());
		PhoneEvent event = new PhoneEvent();
		event.setForeignId(json.getString("eventId"));
		event.setDeviceId(json.getString("deviceId"));
		event.setType(type);
		event.setEventTime(json.getInt("timestamp"));
		event.setGroup(json.optString("group", data.optString("foreignNumber", null)));
		event.setData(data);
		return event;
	}
}
