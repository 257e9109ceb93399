package com.brarinix.fenrinia.api.storage;

import org.json.JSONObject;

/**
 * Holds the occurrence's record fields. getDetails returns the stored JSON instance, which
 * AlertOccurrence reads directly.
 */
class OccurrenceBase extends Record {

	private long updateTime = 0;
	private String alertId = null;
	private String placeKey = null;
	private String token = null;
	private JSONObject details;
	/**
	 * index and count default to 0 until they are set.
	 */
	private int index;
	private int count;

	public long getUpdateTime() {
		return this.updateTime;
	}

	public void setUpdateTime(final long updateTime) {
		this.updateTime = updateTime;
	}

	public String getAlertId() {
		return this.alertId;
	}

	public void setAlertId(final String alertId) {
		this.alertId = alertId;
	}

	public String getPlaceKey() {
		return this.placeKey;
	}

	public void setPlaceKey(final String placeKey) {
		this.placeKey = placeKey;
	}

	public String getToken() {
		return this.token;
	}

	public void setToken(final String token) {
		this.token = token;
	}

	public JSONObject getDetails() {
		return this.details;
	}

	public void setDetails(final JSONObject details) {
		this.details = details;
	}

	public int getCount() {
		return this.count;
	}

	public void setCount(final int count) {
		this.count = count;
	}

	public int getIndex() {
		return this.index;
	}

	public void setIndex(final int index) {
		this.index = index;
	}

}
