package com.brarinix.fenrinia.api.storage;

import android.content.Context;

import com.brarinix.fenrinia.api.cache.ApiHandleFactory;
import com.brarinix.fenrinia.api.model.PushMessageBase;
import com.brarinix.fenrinia.api.settings.SettingsFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A family messenger message (a notifications row). Status "n" = written here and not sent yet,
 * "s" = on the server. Its fields (message, title, type, priority, source, url, senderId) are kept
 * in the JSON data, as the server stores and returns them.
 */
public class PushMessage extends PushMessageBase {

	public PushMessage() {
		setJsonData(new JSONObject());
	}

	private void put(String key, String value) {
		try {
			getJsonData().put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private String read(String key) {
		return getJsonData() == null ? null : getJsonData().optString(key, null);
	}

	public void setMessage(String message) {
		put("message", message);
	}

	public void setTitle(String title) {
		put("title", title);
	}

	/** normal, or panic / error / warn, which the messenger colours. */
	public void setType(String type) {
		put("type", type);
	}

	public void setPriority(String priority) {
		put("priority", priority);
	}

	public void setSource(String source) {
		put("source", source);
	}

	/** The message is sent from this phone: its sender is the signed-in device. */
	public void setContext(Context context) {
		put("senderId", SettingsFactory.create(context).get("deviceId"));
	}

	public String getMessage() {
		return read("message");
	}

	public String getTitle() {
		return read("title");
	}

	public String getType() {
		return read("type");
	}

	public String getUrl() {
		return read("url");
	}

	public String getSenderId() {
		return read("senderId");
	}

	/** The sender's device config, null when the sender is no family device. */
	public DeviceConfig getSenderDevice(Context context) {
		DeviceConfig device = getSenderId() == null ? null : ApiHandleFactory.getDataCache(context).getByDevice(getSenderId());
		return device == null || device.getDeviceId() == null ? null : device;
	}

	/** The server's time of the message once sent, else its creation time (s). */
	public int getSentTime() {
		return getTimestamp() > 0 ? getTimestamp() : getCTime();
	}
}
