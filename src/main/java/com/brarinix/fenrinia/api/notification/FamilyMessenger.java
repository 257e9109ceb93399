package com.brarinix.fenrinia.api.notification;

import android.content.Context;
import android.database.Cursor;

import com.brarinix.fenrinia.api.storage.DaoFactory;
import com.brarinix.fenrinia.api.storage.NotificationsDao;
import com.brarinix.fenrinia.api.storage.PushMessage;
import com.brarinix.fenrinia.api.sync.ConfigAccess;
import com.fenrinia.familysafety.base.ProjectNumber;
import com.google.android.gcm.GCMRegistrar;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The family messenger: stores messages in the notifications table and syncs them (cmd messages):
 * uploads the unsent ones and stores the family's newer ones. Reports 29 (new messages to show),
 * 30 (nothing new), 31 (the queued messages were sent) and 32 (sending failed).
 */
public final class FamilyMessenger implements NotificationStore {

	private final Context context;
	private final NotificationsDao dao;

	private FamilyMessenger(Context context) {
		this.context = context.getApplicationContext();
		this.dao = DaoFactory.createNotificationsDao(this.context);
	}

	public static FamilyMessenger getInstance(Context context) {
		return new FamilyMessenger(context);
	}

	@Override
	public Cursor queryMessages() {
		return dao.findAll();
	}

	@Override
	public void addMessage(PushMessage message) {
		if (message.getStatus() == null) {
			message.setStatus("n");
		}
		dao.saveMessage(message);
	}

	@Override
	public void send(PushMessage message) {
		addMessage(message);
		sync();
	}

	@Override
	public PushMessage fromCursor(Cursor cursor) {
		return dao.toMessage(cursor);
	}

	@Override
	public void register() {
		GCMRegistrar.register(context, ProjectNumber.getProjectNumber());
	}

	/** Returns whether the server answered. One sync at a time, so no message is sent twice. */
	public boolean sync() {
		synchronized (FamilyMessenger.class) {
			return syncMessages();
		}
	}

	/** The messenger screen's sync as it opens; every sync here is a full one. */
	public boolean sync(boolean full) {
		return sync();
	}

	private boolean syncMessages() {
		List<PushMessage> unsent = dao.findByStatus("n");
		JSONArray outgoing = new JSONArray();
		for (PushMessage message : unsent) {
			outgoing.put(message.getJsonData());
		}
		// One second back, so a message stored on the server in the second of the newest one here
		// still comes; those already here are skipped by their id.
		JSONObject answer = ConfigAccess.request(context, "messages", "messages", unsent.isEmpty() ? null : outgoing.toString(),
				"since", "" + Math.max(0, dao.getLastTimestamp() - 1));
		JSONArray messages = answer == null ? null : answer.optJSONArray("messages");
		if (messages == null) {
			if (!unsent.isEmpty()) {
				ConfigAccess.report(32);
			}
			return false;
		}
		// The sent ones come back with their server id and time, and are stored as such.
		for (PushMessage message : unsent) {
			dao.delete("_id = ?", new String[] { "" + message.getId() });
		}
		int added = 0;
		for (int i = 0; i < messages.length(); i++) {
			JSONObject json = messages.optJSONObject(i);
			if (json == null || dao.hasForeignId(json.optString("messageId"))) {
				continue;
			}
			try {
				if (!json.has("senderId")) {
					json.put("senderId", json.optString("deviceId"));
				}
			} catch (JSONException e) {
				continue;
			}
			PushMessage message = new PushMessage();
			message.setForeignId(json.optString("messageId"));
			message.setStatus("s");
			message.setTimestamp(json.optInt("timestamp"));
			message.setSyncTime(json.optInt("timestamp"));
			message.setJsonData(json);
			dao.saveMessage(message);
			added++;
		}
		ConfigAccess.report(added > 0 || !unsent.isEmpty() ? 29 : 30);
		if (!unsent.isEmpty()) {
			ConfigAccess.report(31);
		}
		return true;
	}
}
