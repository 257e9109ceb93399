package com.brarinix.fenrinia.api.storage;

import org.json.JSONObject;

/**
 * A row whose own columns sit beside a JSON object of further properties. An id of 0 means the row
 * is not stored yet.
 */
public class JsonPropertyStore extends Record {
	private long id = 0;
	private String status = null;
	private int cTime;
	private int timestamp;
	private int syncTime;
	private String activationId;
	private String foreignId;
	private JSONObject jsonData;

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

	public int getCTime() {
		return cTime;
	}

	public void setCTime(int cTime) {
		this.cTime = cTime;
	}

	public int getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(int timestamp) {
		this.timestamp = timestamp;
	}

	public int getSyncTime() {
		return syncTime;
	}

	public void setSyncTime(int syncTime) {
		this.syncTime = syncTime;
	}

	public String getActivationId() {
		return activationId;
	}

	public void setActivationId(String activationId) {
		this.activationId = activationId;
	}

	public String getForeignId() {
		return foreignId;
	}

	public void setForeignId(String foreignId) {
		this.foreignId = foreignId;
	}

	public JSONObject getJsonData() {
		return jsonData;
	}

	public void setJsonData(JSONObject jsonData) {
		this.jsonData = jsonData;
	}
}
