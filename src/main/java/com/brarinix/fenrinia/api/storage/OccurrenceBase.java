/*
 * Package-private holder for one occurrence record on top of Record. It keeps an id, the alert and
 * device ids the occurrence refers to, a foreign id, a details JSON object, and the sync time and
 * timestamp as ints. The getters and setters only read and write fields, and the details object is
 * stored and returned by reference.
 */
package com.brarinix.fenrinia.api.storage;

import org.json.JSONObject;

class OccurrenceBase extends Record {

	private long id = 0;
	private String alertId = null;
	/**
	 * Null until set; while it is null, a device lookup based on this id returns null instead of
	 * querying.
	 */
	private String deviceId = null;
	private String foreignId = null;
	/**
	 * Null until setDetails is called, so any reader of nested keys must check for null first.
	 */
	private JSONObject details;
	/**
	 * syncTime and timestamp default to 0 until they are set.
	 */
	private int syncTime;
	private int timestamp;

	public long getId() {
		return this.id;
	}

	public void setId(final long id) {
		this.id = id;
	}

	public String getAlertId() {
		return this.alertId;
	}

	public void setAlertId(final String alertId) {
		this.alertId = alertId;
	}

	public String getDeviceId() {
		return this.deviceId;
	}

	public void setDeviceId(final String deviceId) {
		this.deviceId = deviceId;
	}

	public String getForeignId() {
		return this.foreignId;
	}

	public void setForeignId(final String foreignId) {
		this.foreignId = foreignId;
	}

	public JSONObject getDetails() {
		return this.details;
	}

	public void setDetails(final JSONObject details) {
		this.details = details;
	}

	public int getTimestamp() {
		return this.timestamp;
	}

	public void setTimestamp(final int timestamp) {
		this.timestamp = timestamp;
	}

	public int getSyncTime() {
		return this.syncTime;
	}

	public void setSyncTime(final int syncTime) {
		this.syncTime = syncTime;
	}

}
