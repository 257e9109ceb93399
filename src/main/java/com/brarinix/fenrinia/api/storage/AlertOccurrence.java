package com.brarinix.fenrinia.api.storage;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brarinix.fenrinia.api.alertdao.AlertApiClient;
import com.brarinix.fenrinia.api.cache.ApiHandleFactory;
import com.brarinix.fenrinia.api.sms.PhoneEvent;

/**
 * Represents one occurrence of an Alert. Its details hold the SMS messages
 * and the device readings at its start and end, as well as its start and end
 * times.
 */
public final class AlertOccurrence extends OccurrenceBase {

	/**
	 * Gets the Alert object associated to this AlertOccurrence.
	 * 
	 * @param c
	 *            Application Context.
	 * @return Alert The alert object associated to this AlertOccurrence, or
	 *         null when no alert id is set.
	 */
	public final Alert getAlert(final Context c) {
		// The alert is looked up through AlertApiClient on every call, and nothing is cached here.
		return super.getAlertId() == null ? null : AlertApiClient.getInstance(c).getAlert(
				super.getAlertId());
	}

	/**
	 * Gets the DeviceConfig object associated to this AlertOccurrence.
	 * 
	 * @param c
	 *            Application Context.
	 * @return DeviceConfig The device associated to this AlertOccurrence, or
	 *         null when no device id is set.
	 */
	public final DeviceConfig getDevice(final Context c) {
		return super.getDeviceId() == null ? null : ApiHandleFactory
				.getInstance(c).getByDevice(super.getDeviceId());
	}

	/**
	 * Gets the list of Keywords used in the SMS.
	 * 
	 * @return JSONArray containing the list of keywords used in the SMS that
	 *         generated this Alert. If no keywords are present, it will return
	 *         an empty JSONArray.
	 */
	public final JSONArray getSmsWords() {
		// When "smsWords" exists, the stored array instance is returned. Otherwise a new empty
		// array is returned.
		JSONArray sw = new JSONArray();

		final JSONObject details = super.getDetails();

		if (details != null) {
			if (details.has("smsWords")) {
				try {
					sw = details.getJSONArray("smsWords");
				} catch (final JSONException e) {
					Log.e(this.getClass().getName(),
							"getSmsWords() ERROR: " + e.getMessage());
				}
			}
		}

		return sw;
	}

	/**
	 * Retrieve the SMS item that generated this Alert.
	 * 
	 * @return PhoneEvent The SMS that generated this AlertOccurrence, or null
	 *         when none is stored.
	 */
	public final PhoneEvent getDeviceSms() {
		PhoneEvent sms = null;
		final JSONObject details = super.getDetails();

		if (details != null) {
			if (details.has("deviceSMS")) {
				// Build the SMS from its JSON details
				sms = new PhoneEvent();
				// sms already exists at this point, so a read error returns a partly filled
				// PhoneEvent instead of null. Any key absent from the JSON leaves that field at
				// its default.
				try {
					final JSONObject jsonSms = details.getJSONObject("deviceSMS");
					if (jsonSms.has("deviceId")) {
						sms.setDeviceId(jsonSms.getString("deviceId"));
					}
					if (jsonSms.has("eventTime")) {
						// The single "eventTime" value feeds both the timestamp and the event
						// time.
						sms.setTimestamp(jsonSms.getInt("eventTime"));
					}
					if (jsonSms.has("eventTime")) {
						sms.setEventTime(jsonSms.getInt("eventTime"));
					}
					if (jsonSms.has("cTime")) {
						sms.setCreationTime(jsonSms.getInt("cTime"));
					}
					if (jsonSms.has("foreignNumber")) {
						sms.setForeignNumber(jsonSms.getString("foreignNumber"));
					}
					if (jsonSms.has("group")) {
						sms.setGroup(jsonSms.getString("group"));
					}
					if (jsonSms.has("eventWay")) {
						sms.setEventWay(jsonSms.getString("eventWay"));
					}
					if (jsonSms.has("message")) {
						sms.setMessage(jsonSms.getString("message"));
					}
				} catch (final JSONException e) {
					Log.e(this.getClass().getName(),
							"getSms() ERROR: " + e.getMessage());
				}
			}
		}
		return sms;
	}

	/**
	 * Gets the SMS conversation stored with this AlertOccurrence.
	 * 
	 * @return List<PhoneEvent> the SMS messages of the conversation
	 */
	public final List getSmsConversation() {
		// Every entry must hold all seven keys read below. A missing key throws and stops the
		// loop, and the messages read before it are still returned. Unlike getDeviceSms, "group"
		// is not read here.
		final List sms = new ArrayList();

		try {
			final JSONObject details = super.getDetails();

			if (details == null || !details.has("smsConversation")) {
				return sms;
			}

			final JSONArray smsInfos = details.getJSONArray("smsConversation");
			for (int i = 0; i < smsInfos.length(); i++) {

				final JSONObject jsonSms = smsInfos.getJSONObject(i);
				final PhoneEvent item = new PhoneEvent();
				item.setDeviceId(jsonSms.getString("deviceId"));
				item.setTimestamp(jsonSms.getInt("eventTime"));
				item.setEventTime(jsonSms.getInt("eventTime"));
				item.setCreationTime(jsonSms.getInt("cTime"));
				item.setForeignNumber(jsonSms.getString("foreignNumber"));
				item.setEventWay(jsonSms.getString("eventWay"));
				item.setMessage(jsonSms.getString("message"));
				sms.add(item);
			}

		} catch (final Exception e) {
			Log.e(this.getClass().getName(),
					"AlertOccurrence: getSmsConversation(): " + e.getMessage());
		}

		return sms;
	}

	/**
	 * Gets the device status at the start of this AlertOccurrence.
	 * 
	 * @return DeviceStatus The device status, or null when none is stored
	 */
	public final DeviceStatus getStartReading() {

		DeviceStatus out = null;

		JSONObject startReading = null;

		// get Details JSON
		final JSONObject details = super.getDetails();

		// If "startReading" is not an object, startReading stays null, and parseReading then
		// returns null.
		if (details != null && details.has("startReading")) {
			try {
				startReading = details.getJSONObject("startReading");
			} catch (final JSONException e) {
				Log.e(this.getClass().getName(), "getStartReading() ERROR: "
						+ e.getMessage());
			}

			out = this.parseReading(startReading);

		}

		return out;
	}

	/**
	 * Gets the device status at the end of this AlertOccurrence.
	 * 
	 * @return DeviceStatus The device status, or null when none is stored
	 */
	public final DeviceStatus getEndReading() {

		DeviceStatus out = null;

		JSONObject startReading = null;

		final JSONObject details = super.getDetails();

		if (details != null && details.has("endReading")) {
			try {
				startReading = details.getJSONObject("endReading");
			} catch (final JSONException e) {
				Log.e(this.getClass().getName(), "getEndReading() ERROR: "
						+ e.getMessage());
			}

			out = this.parseReading(startReading);

		}

		return out;
	}

	/**
	 * A null input gives null. Every key is optional, so an empty object gives a DeviceStatus with
	 * default fields.
	 */
	private DeviceStatus parseReading(final JSONObject obj) {

		DeviceStatus out = null;

		if (obj == null) {
			return out;
		}

		out = new DeviceStatus();

		try {
			if (obj.has("lat")) {
				out.setLatitude(obj.getDouble("lat"));
			}

			if (obj.has("lon")) {
				out.setLongitude(obj.getDouble("lon"));
			}

			if (obj.has("signal")) {
				// Numeric readings are narrowed from double to float.
				final float value = (float) obj.getDouble("signal");

				JSONObject data = out.getJsonData();
				if (data == null) {
					data = new JSONObject();
				}

				try {
					data.put("signal", value);
					out.setJsonData(data);
				} catch (final Exception excp) {
					Log.e(
							out.getClass().getName(),
							"Could not set signalLevel: "
									+ excp.getMessage());
				}
			}

			if (obj.has("hSpeed")) {
				final float value = (float) obj.getDouble("hSpeed");

				JSONObject data = out.getJsonData();
				if (data == null) {
					data = new JSONObject();
				}

				try {
					// hSpeed and hAccur share the nested "pos" object, which is merged rather than
					// replaced. With both present, the result is
					// {"pos":{"hSpeed":3.0,"hAccur":10.0}}.
					JSONObject sec = new JSONObject();
					if (data.has("pos")) {
						sec = data.getJSONObject("pos");
					}
					sec.put("hSpeed", value);
					data.put("pos", sec);
					out.setJsonData(data);
				} catch (final Exception excp) {
					Log.e(out.getClass().getName(),
							"ERROR setting hSpeed: " + excp.getMessage());
				}
			}

			if (obj.has("timestamp")) {
				out.setTimestamp(obj.getInt("timestamp"));
			}

			if (obj.has("battery")) {
				final float value = (float) obj.getDouble("battery");

				JSONObject data = out.getJsonData();
				if (data == null) {
					data = new JSONObject();
				}

				try {
					data.put("battery", value);
					out.setJsonData(data);
				} catch (final Exception excp) {
					Log.e(
							out.getClass().getName(),
							"Could not set batteryLevel: "
									+ excp.getMessage());
				}
			}

			if (obj.has("batteryState")) {
				final String value = obj.getString("batteryState");

				JSONObject data = out.getJsonData();
				if (data == null) {
					data = new JSONObject();
				}

				try {
					data.put("batteryState", value);
					out.setJsonData(data);
				} catch (final Exception excp) {
					Log.e(
							out.getClass().getName(),
							"Could not set batteryState: "
									+ excp.getMessage());
				}
			}

			if (obj.has("deviceId")) {
				out.setForeignId(obj.getString("deviceId"));
			}

			if (obj.has("hAccur")) {
				final float value = (float) obj.getDouble("hAccur");

				JSONObject data = out.getJsonData();
				if (data == null) {
					data = new JSONObject();
				}

				try {
					JSONObject sec = new JSONObject();
					if (data.has("pos")) {
						sec = data.getJSONObject("pos");
					}
					sec.put("hAccur", value);
					data.put("pos", sec);
					out.setJsonData(data);
				} catch (final Exception excp) {
					Log.e(out.getClass().getName(),
							"ERROR setting hAccur: " + excp.getMessage());
				}
			}
		} catch (final JSONException e) {
			Log.e(this.getClass().getName(), "getReadingFromJson() ERROR: "
					+ e.getMessage());
		}

		return out;

	}

	/**
	 * Gets the start time of this AlertOccurrence.
	 * 
	 * @return int The start time, or 0 when it is not set
	 */
	public final int getStartTime() {
		// 0 means the details are null, the key is missing, or the value cannot be read as an int.
		int out = 0;

		final JSONObject details = super.getDetails();
		if (details != null && details.has("startTime")) {
			try {
				out = details.getInt("startTime");
			} catch (final Exception e) {
				Log.e(this.getClass().getName(), "getStartTime() ERROR: "
						+ e.getMessage());
			}
		}
		return out;
	}

	/**
	 * Gets the end time of this AlertOccurrence.
	 * 
	 * @return int The end time, or 0 when it is not set
	 */
	public final int getEndTime() {
		int out = 0;

		final JSONObject details = super.getDetails();
		if (details != null && details.has("endTime")) {
			try {
				out = details.getInt("endTime");
			} catch (final Exception e) {
				Log.e(this.getClass().getName(), "getEndTime() ERROR: "
						+ e.getMessage());
			}
		}
		return out;
	}

}
