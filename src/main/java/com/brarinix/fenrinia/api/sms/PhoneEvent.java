package com.brarinix.fenrinia.api.sms;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A call or SMS of a family device (a monitoring row). Times are in seconds; eventWay tells in from
 * out, group the conversation.
 */
public class PhoneEvent {
	private long id;
	private String foreignId;
	private int duration;
	private String deviceId;
	private String eventType;
	private int timestamp;
	private int eventTime;
	private int creationTime;
	private String foreignNumber;
	private String group;
	private String eventWay;
	private String message;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	/** The server's eventId. */
	public String getForeignId() {
		return foreignId;
	}

	public void setForeignId(String foreignId) {
		this.foreignId = foreignId;
	}

	/** A call's length in seconds. */
	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getType() {
		return eventType;
	}

	public void setType(String eventType) {
		this.eventType = eventType;
	}

	public int getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(int timestamp) {
		this.timestamp = timestamp;
	}

	public int getEventTime() {
		return eventTime;
	}

	public void setEventTime(int eventTime) {
		this.eventTime = eventTime;
	}

	public int getCreationTime() {
		return creationTime;
	}

	public void setCreationTime(int creationTime) {
		this.creationTime = creationTime;
	}

	public String getForeignNumber() {
		return foreignNumber;
	}

	public void setForeignNumber(String foreignNumber) {
		this.foreignNumber = foreignNumber;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getEventWay() {
		return eventWay;
	}

	public void setEventWay(String eventWay) {
		this.eventWay = eventWay;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/** The event's data as the server sends it and the monitoring table keeps it. */
	public JSONObject getData() {
		try {
			return new JSONObject().put("foreignNumber", foreignNumber).put("eventWay", eventWay).put("message", message)
					.put("duration", duration);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Takes foreignNumber, eventWay, message and duration from the data. */
	public void setData(JSONObject data) {
		foreignNumber = data.optString("foreignNumber", null);
		eventWay = data.optString("eventWay", null);
		message = data.optString("message", null);
		duration = data.optInt("duration");
	}
}
