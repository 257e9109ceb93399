/*
 * Holds the stored fields shared by device records: the local row id, status, device id, JSON
 * payload and sync time.
 */
package com.brarinix.fenrinia.api.storage;

import org.json.JSONObject;

class DeviceBase extends Record {
	/**
	 * Stays 0 until set from a stored row; DevicesDao passes it to the base save as the row id.
	 */
	private long id = 0;
	private String status = null;
	private String deviceId = null;
	private JSONObject jsonData;
	private int syncTime;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public JSONObject getJsonData() {
		return jsonData;
	}

	public void setJsonData(JSONObject jsonData) {
		this.jsonData = jsonData;
	}

	public int getSyncTime() {
		return syncTime;
	}

	public void setSyncTime(int syncTime) {
		this.syncTime = syncTime;
	}

}
