package com.brarinix.fenrinia.api.storage;

import android.location.Location;

import org.json.JSONObject;

/**
 * One reading of a device: where it was (jsonData "pos": lat, lon, hSpeed, hAccur), its battery and
 * signal, keyed by device id (foreignId) and timestamp (s). Status "n" marks a reading not sent yet.
 */
public class DeviceStatus extends JsonPropertyStore {

	/** The device the map shows this reading for; not stored. */
	private DeviceConfig device;

	public final DeviceConfig getDevice() {
		return device;
	}

	public final void setDevice(DeviceConfig device) {
		this.device = device;
	}

	public final void setSpeed(float speed) {
		putPos("hSpeed", speed);
	}

	public final void setAccuracy(float accuracy) {
		putPos("hAccur", accuracy);
	}

	public final float getBattery() {
		return getJsonData() == null ? 0 : (float) getJsonData().optDouble("battery", 0);
	}

	public final void setBattery(float battery) {
		putData("battery", battery);
	}

	public final float getSignal() {
		return getJsonData() == null ? 0 : (float) getJsonData().optDouble("signal", 0);
	}

	public final void setSignal(float signal) {
		putData("signal", signal);
	}

	/** "discharging", "usbCharging", "charging", or null when unknown. */
	public final String getBatteryState() {
		return getJsonData() == null ? null : getJsonData().optString("batteryState", null);
	}

	public final void setBatteryState(String state) {
		putData("batteryState", state);
	}

	public final double getLatitude() {
		return getPos().optDouble("lat", 0);
	}

	public final void setLatitude(double latitude) {
		putPos("lat", latitude);
	}

	public final double getLongitude() {
		return getPos().optDouble("lon", 0);
	}

	public final void setLongitude(double longitude) {
		putPos("lon", longitude);
	}

	/**
	 * The position as a Location stamped with the reading's time, or null when none is held.
	 */
	public final Location getLocation() {
		JSONObject pos = getPos();
		if (!pos.has("lat") || !pos.has("lon")) {
			return null;
		}
		Location location = new Location("reading");
		location.setLatitude(pos.optDouble("lat"));
		location.setLongitude(pos.optDouble("lon"));
		location.setSpeed((float) pos.optDouble("hSpeed", 0));
		location.setAccuracy((float) pos.optDouble("hAccur", 0));
		location.setTime(getTimestamp() * 1000L);
		return location;
	}

	private JSONObject getPos() {
		JSONObject data = getJsonData();
		JSONObject pos = data == null ? null : data.optJSONObject("pos");
		return pos == null ? new JSONObject() : pos;
	}

	private void putData(String key, Object value) {
		try {
			setJsonData((getJsonData() == null ? new JSONObject() : getJsonData()).put(key, value));
		} catch (Exception e) {
			// org.json rejects only NaN and infinite numbers.
		}
	}

	private void putPos(String key, double value) {
		try {
			JSONObject data = getJsonData() == null ? new JSONObject() : getJsonData();
			data.put("pos", getPos().put(key, value));
			setJsonData(data);
		} catch (Exception e) {
			// org.json rejects only NaN and infinite numbers, which no fix holds.
		}
	}
}
