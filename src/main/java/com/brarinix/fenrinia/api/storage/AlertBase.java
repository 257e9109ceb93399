/*
 * Holds the fields of one alert record on top of Record: an id, an alert id, status, category,
 * version, state and a JSON data object. The accessors only read and write fields. The data object
 * is kept and returned by reference, so any edit made through getData changes this record even
 * without a later setData call.
 */
package com.brarinix.fenrinia.api.storage;

import org.json.JSONObject;

public class AlertBase extends Record {

	/**
	 * id starts at 0. version and state also default to 0.
	 */
	private long id = 0;
	private String alertId = null;
	private String status = null;
	private String category = null;
	private int version;
	/**
	 * Null until setData is called, so callers must check for null before reading keys from it.
	 */
	private JSONObject data;
	private int state;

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

	public String getStatus() {
		return this.status;
	}

	/**
	 * Only sets the field here; a subclass can override this to also copy the status into the data
	 * object.
	 */
	public void setStatus(final String status) {
		this.status = status;
	}

	public String getCategory() {
		return this.category;
	}

	public void setCategory(final String category) {
		this.category = category;
	}

	public JSONObject getData() {
		return this.data;
	}

	public void setData(final JSONObject data) {
		this.data = data;
	}

	public int getVersion() {
		return this.version;
	}

	public void setVersion(final int version) {
		this.version = version;
	}

	public int getState() {
		return this.state;
	}

	public void setState(final int state) {
		this.state = state;
	}

}
