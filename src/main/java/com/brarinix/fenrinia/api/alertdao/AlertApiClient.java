package com.brarinix.fenrinia.api.alertdao;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brarinix.fenrinia.api.settings.SettingsFactory;
import com.brarinix.fenrinia.api.storage.Alert;
import com.brarinix.fenrinia.api.storage.AlertsDao;
import com.brarinix.fenrinia.api.storage.DaoFactory;
import com.brarinix.fenrinia.api.sync.ConfigAccess;
import com.brarinix.fenrinia.api.util.TimeUtils;

/**
 * The alerts kept on this phone and their exchange with the family server.
 */
public final class AlertApiClient implements AlertDao {

	private static final Object SYNC_LOCK = new Object();

	private final Context context;
	private final AlertsDao dao;

	private AlertApiClient(Context context) {
		this.context = context;
		dao = DaoFactory.createAlertsDao(context);
	}

	public static AlertApiClient getInstance(Context context) {
		return new AlertApiClient(context);
	}

	/**
	 * The alert with this server id, or null when none is stored.
	 */
	public Alert getAlert(String alertId) {
		Alert alert = dao.querySelection(alertId);
		return alert.getId() > 0 ? alert : null;
	}

	public Alert findById(long localId) {
		return dao.get(localId);
	}

	public long save(Alert alert) {
		return dao.save(alert);
	}

	public Cursor query(String[] types) {
		return dao.getActiveCursor(types);
	}

	public List findMatchingDetailed(String[] types) {
		return dao.getByTypes(types);
	}

	public List<Alert> findMatching(String[] types) {
		return dao.getByTypesList(types);
	}

	public List<Alert> findAll() {
		return dao.getAll();
	}

	public Alert fromCursor(Cursor cursor) {
		return dao.readAlert(cursor);
	}

	/**
	 * Sends the new, edited and deleted alerts (cmd alertsSync) and stores the family's alerts the
	 * server answers with. Uploaded rows keep their local id and take the server id; rows deleted
	 * here or on the server leave. Reports 33 and 34 when done, whatever the outcome.
	 */
	public void sync() {
		synchronized (SYNC_LOCK) {
			try {
				List<Alert> changed = dao.getActive();
				JSONArray posted = new JSONArray();
				for (Alert alert : changed) {
					String id = alert.getAlertId();
					posted.put(new JSONObject().put("alertId", id == null || id.equals("0") ? JSONObject.NULL : id)
							.put("status", alert.getStatus()).put("type", alert.getCategory())
							.put("data", alert.getData() == null ? new JSONObject() : alert.getData()));
				}
				JSONObject answer = ConfigAccess.request(context, "alertsSync", "alerts", posted.toString());
				if (answer != null) {
					store(changed, answer);
					SettingsFactory.create(context).set("alertsLastSyncTime",
							"" + TimeUtils.toTimestamp(Calendar.getInstance()));
				}
			} catch (JSONException e) {
				Log.e(getClass().getName(), "sync() ERROR: " + e.getMessage());
			}
		}
		ConfigAccess.report(33);
		ConfigAccess.report(34);
	}

	private void store(List<Alert> changed, JSONObject answer) throws JSONException {
		JSONArray ids = answer.optJSONArray("ids");
		for (int i = 0; i < changed.size(); i++) {
			Alert alert = changed.get(i);
			if (alert.getStatus().equals("d") || ids == null || ids.isNull(i)) {
				deleteLocal(alert.getId());
			} else {
				alert.setAlertId(ids.getString(i));
				alert.setStatus("a");
				dao.save(alert);
			}
		}
		JSONArray alerts = answer.optJSONArray("alerts");
		Set<String> kept = new HashSet<String>();
		for (int i = 0; alerts != null && i < alerts.length(); i++) {
			JSONObject json = alerts.getJSONObject(i);
			Alert alert = new Alert();
			alert.setAlertId(json.getString("alertId"));
			alert.setCategory(json.getString("type"));
			alert.setVersion(json.optInt("revision"));
			alert.setData(json.optJSONObject("data") == null ? new JSONObject() : json.getJSONObject("data"));
			alert.setStatus(json.optString("status", "a"));
			kept.add(alert.getAlertId());
			// A change made here while this sync ran stays for the next sync to upload.
			Alert local = dao.querySelection(alert.getAlertId());
			if (local.getId() > 0 && !"a".equals(local.getStatus())) {
				continue;
			}
			dao.save(alert);
		}
		for (Alert alert : findAll()) {
			if (alert.getStatus().equals("a") && !kept.contains(alert.getAlertId())) {
				deleteLocal(alert.getId());
			}
		}
	}

	private void deleteLocal(long localId) {
		dao.delete("_id = ?", new String[] {"" + localId});
	}
}
