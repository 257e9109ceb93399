package com.brarinix.fenrinia.api.storage;

import android.location.Location;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.brarinix.fenrinia.api.alerts.GeoPolygon;

/**
 * Alert keeps its settings in the JSON data object held by AlertBase. Scalar settings are strings
 * inside the "parameters", "info" and "alertType" groups, while "points", "devices" and "words"
 * are arrays at the top level.
 */
public final class Alert extends AlertBase {
	/**
	 * Gets the polygon built from the stored GPS coordinates.
	 * 
	 * @return GeoPolygon object containing the list of coordinates, or null
	 *         when no points are stored.
	 */
	public final GeoPolygon getPolygon() {
		GeoPolygon polygon = null;

		// A null data object throws inside this block, is logged, and the method then returns
		// null, just as it does when "points" is missing.
		try {
			final JSONObject data = super.getData();
			if (data.has("points")) {
				final JSONArray list = data.getJSONArray("points");
				polygon = new GeoPolygon(list);
			}
		} catch (final Exception e) {
			Log.e(this.getClass().getName(),
					"ZmAlert: Could not load polygon from json pars: " + e.getMessage());
		}

		return polygon;

	}

	/**
	 * Gets the list of Location objects representing the GPS coordinates of the
	 * alert area.
	 * 
	 * @return List of Location objects, or null when no points are stored.
	 */
	public final List getPoints() {
		// The list is created before parsing starts, so an entry that cannot be read ends the loop
		// and the points read so far are returned. Null is returned only when "points" is absent.
		final List list = new ArrayList();

		try {
			final JSONObject data = super.getData();
			if (!data.has("points")) {
				return null;
			}

			final JSONArray points = data.getJSONArray("points");
			for (int i = 0; i < points.length(); i++) {
				final JSONObject point = points.getJSONObject(i);
				// Only latitude and longitude are set. The provider string is just a label, and
				// every other Location field keeps its default.
				final Location p = new Location("ZmLocationProvider");
				p.setLatitude(point.getDouble("lat"));
				p.setLongitude(point.getDouble("lon"));
				list.add(p);
			}
		} catch (final Exception e) {
			Log.e(this.getClass().getName(), "ZmAlert: getPoints(): " + e.getMessage());
		}

		return list;
	}

	/**
	 * Gets the JSON Array of GPS coordinates.
	 * 
	 * @return JSONArray object, or null when no points are stored.
	 */
	public final JSONArray getPointsArray() {
		JSONArray points = null;
		try {
			final JSONObject data = super.getData();
			if (data.has("points")) {
				points = data.getJSONArray("points");
			}
		} catch (final Exception e) {
			Log.e(this.getClass().getName(),
					"ZmAlert: Could not load polygon from json pars: " + e.getMessage());
		}

		return points;

	}

	/**
	 * Sets a JSON Array of GPS coordinates.
	 * 
	 * @param arr
	 *            JSONArray that contains the GPS coordinates
	 */
	public final void setPoints(JSONArray arr) {
		// This replaces any earlier array. getPolygon, getPoints and getPointsArray all read this
		// same key.
		setProperty("points", arr);
	}

	/**
	 * Sets the distance threshold of this Alert.
	 * 
	 * @param distanceThreshold
	 *            float representing the distance
	 */
	public final void setDistanceThreshold(final float distanceThreshold) {
		// The float is stored as text, so 12.5f is stored as "12.5".
		setNestedValue("parameters", "distanceThreshold", "" + distanceThreshold);
	}

	/**
	 * Gets the distance threshold of this Alert.
	 * 
	 * @return float representing the distance, or 0 when it is not set.
	 */
	public final float getDistanceThreshold() {
		String threshold = getInfo("parameters", "distanceThreshold");

		if (threshold == null || TextUtils.isEmpty(threshold)) {
			return 0.0f;
		}

		// A malformed value such as "abc" is logged, and 0 is returned.
		Float out = 0.0f;
		try {
			out = Float.parseFloat(threshold);
			if (out == null) {
				out = 0.0f;
			}
		} catch (final Exception e) {
			Log.e(this.getClass().getName(), "Alert - getDistanceThreshold() - parseFloat() - Message: "
					+ e.getMessage());
		}

		return out;
	}

	/**
	 * Sets the color of this Alert.
	 * 
	 * @param color
	 *            The code of the color.
	 */
	public final void setColor(final String color) {
		setNestedValue("parameters", "color", color);
	}

	/**
	 * Gets the color of this Alert.
	 * 
	 * @return String
	 *         The code of the color.
	 */
	public final String getColor() {
		return getInfo("parameters", "color");
	}

	/**
	 * Sets the time and date of creation of this Alert.
	 * 
	 * @param cTime
	 *            Creation time of this Alert
	 */
	public final void setCreationTime(final String cTime) {
		setNestedValue("info", "cTime", cTime);
	}

	/**
	 * Sets the days of the week of this Alert. The days are named as the day
	 * of the week in three characters, for instance "sun", for Sunday, "mon",
	 * for Monday, "tue", for Tuesday and so on. A day is set when the given
	 * object has its key.
	 * 
	 * @param days
	 *            The days to set.
	 */
	public final void setDays(final JSONObject days) {
		// Only the presence of a key counts and its value is ignored, so {"sun": false} still sets
		// "sun" to "1". Every day is written on each call, so any day missing from the argument is
		// reset to "0".
		final boolean sun = days.has("sun");
		final boolean mon = days.has("mon");
		final boolean tue = days.has("tue");
		final boolean wed = days.has("wed");
		final boolean thu = days.has("thu");
		final boolean fri = days.has("fri");
		final boolean sat = days.has("sat");

		if (sun) {
			setNestedValue("parameters", "sun", "1");
		} else {
			setNestedValue("parameters", "sun", "0");
		}

		if (mon) {
			setNestedValue("parameters", "mon", "1");
		} else {
			setNestedValue("parameters", "mon", "0");
		}
		if (tue) {
			setNestedValue("parameters", "tue", "1");
		} else {
			setNestedValue("parameters", "tue", "0");
		}
		if (wed) {
			setNestedValue("parameters", "wed", "1");
		} else {
			setNestedValue("parameters", "wed", "0");
		}
		if (thu) {
			setNestedValue("parameters", "thu", "1");
		} else {
			setNestedValue("parameters", "thu", "0");
		}
		if (fri) {
			setNestedValue("parameters", "fri", "1");
		} else {
			setNestedValue("parameters", "fri", "0");
		}
		if (sat) {
			setNestedValue("parameters", "sat", "1");
		} else {
			setNestedValue("parameters", "sat", "0");
		}
	}

	/**
	 * Sets the speed of this Alert.
	 * 
	 * @param speed
	 *            float representing the speed
	 */
	public final void setSpeed(final float speed) {
		setNestedValue("parameters", "speed", "" + speed);
	}

	/**
	 * Gets the speed of this Alert.
	 * 
	 * @return float representing the speed, or 0 when it is not set.
	 */
	public final float getSpeed() {
		String speed = getInfo("parameters", "speed");

		if (speed == null || TextUtils.isEmpty(speed)) {
			speed = "0.0";
		}

		// Unlike getDistanceThreshold, this method does not catch a malformed stored value, so
		// the NumberFormatException reaches the caller.
		return Float.parseFloat(speed);
	}

	/**
	 * Gets the days of the week of this Alert. The days are named as the day
	 * of the week in three characters, for instance "sun", for Sunday, "mon",
	 * for Monday, "tue", for Tuesday and so on.
	 * 
	 * @return JSONObject
	 *         Each day of the week mapped to whether it is set.
	 */
	public final JSONObject getDays() {
		final JSONObject days = new JSONObject();

		try {
			final String sun = getInfo("parameters", "sun");
			final String mon = getInfo("parameters", "mon");
			final String tue = getInfo("parameters", "tue");
			final String wed = getInfo("parameters", "wed");
			final String thu = getInfo("parameters", "thu");
			final String fri = getInfo("parameters", "fri");
			final String sat = getInfo("parameters", "sat");
			// Any non-empty value other than "0" counts as set, so "1" or "yes" both give true. A
			// missing key comes back from getInfo as "" and gives false.
			if ((sun != null) && (!sun.equals("")) && (!sun.equals("0"))) {
				days.put("sun", true);
			} else {
				days.put("sun", false);
			}
			if ((mon != null) && (!mon.equals("")) && (!mon.equals("0"))) {
				days.put("mon", true);
			} else {
				days.put("mon", false);
			}
			if ((tue != null) && (!tue.equals("")) && (!tue.equals("0"))) {
				days.put("tue", true);
			} else {
				days.put("tue", false);
			}
			if ((wed != null) && (!wed.equals("")) && (!wed.equals("0"))) {
				days.put("wed", true);
			} else {
				days.put("wed", false);
			}
			if ((thu != null) && (!thu.equals("")) && (!thu.equals("0"))) {
				days.put("thu", true);
			} else {
				days.put("thu", false);
			}
			if ((fri != null) && (!fri.equals("")) && (!fri.equals("0"))) {
				days.put("fri", true);
			} else {
				days.put("fri", false);
			}
			if ((sat != null) && (!sat.equals("")) && (!sat.equals("0"))) {
				days.put("sat", true);
			} else {
				days.put("sat", false);
			}
		} catch (final Exception e) {
			Log.e(this.getClass().getName(), "getDays() ERROR: " + e.getMessage());
		}

		return days;
	}

	/**
	 * Sets the devices of this Alert.
	 * 
	 * @param ids
	 *            The list of devices ids.
	 */
	public final void setDevices(final JSONArray ids) {
		setProperty("devices", ids);
	}

	/**
	 * Gets the list of devices ids of this Alert.
	 * 
	 * @return List<Integer>
	 *         The list of devices ids, or null when none are stored or they
	 *         could not be read.
	 */
	public final List getDevices() {
		List out = null;
		final JSONObject data = super.getData();
		// A null data object gives the same null result as a missing "devices" key.
		if (data == null) {
			return null;
		}

		try {
			if (data.has("devices")) {
				JSONArray da = data.getJSONArray("devices");
				final List devices = new ArrayList();

				for (int i = 0; i < da.length(); i++) {
					// A non-numeric entry makes getInt throw before out is assigned, so the whole
					// result is null rather than a partial list.
					devices.add(da.getInt(i));
				}
				out = devices;
			}

		} catch (final Exception e) {
			Log.e(this.getClass().getName(), "getDevices() ERROR:" + e.getMessage());
		}

		return out;

	}

	/**
	 * Sets the starting date/time of this Alert.
	 * 
	 * @param time
	 *            The time to appoint.
	 */
	public final void setStartTime(final String time) {
		setNestedValue("parameters", "startTime", time);
	}

	/**
	 * Sets the ending date/time of this Alert.
	 * 
	 * @param time
	 *            the time to appoint.
	 */
	public final void setEndTime(final String time) {
		setNestedValue("parameters", "endTime", time);
	}

	/**
	 * Sets the title of the alert.
	 * 
	 * @param title
	 *            The title to set.
	 */
	public final void setTitle(final String title) {
		setNestedValue("info", "title", title);
	}

	/**
	 * Gets the title of the alert.
	 * 
	 * @return String
	 *         The title of the alert.
	 */
	public final String getTitle() {
		return getInfo("info", "title");
	}

	/**
	 * Sets the type code of this Alert.
	 * 
	 * @param code
	 *            The code of the alert to set.
	 */
	public final void setAlertType(final String code) {
		setNestedValue("alertType", "code", code);
	}

	/**
	 * When no data object exists yet, a new one is created. It is stored through setData even if
	 * the put fails.
	 */
	private void setProperty(final String property, final Object object) {
		JSONObject data = super.getData();
		if (data == null) {
			data = new JSONObject();
		}

		try {
			data.put(property, object);
		} catch (final Exception e) {
			Log.e(this.getClass().getName(), "setProperty() ERROR: " + e.getMessage());
		}
		super.setData(data);
	}

	/**
	 * Adds or replaces one key inside a group and keeps the group's other keys. If the group
	 * exists but is not an object, the error is logged and the data is stored back unchanged.
	 */
	private void setNestedValue(final String infoGroup, final String key, final String value) {
		JSONObject data = super.getData();

		try {
			if (data == null) {
				data = new JSONObject();
				final JSONObject i = new JSONObject();
				i.put(key, value);
				data.put(infoGroup, i);
			} else {
				if (data.has(infoGroup)) {
					final JSONObject i = data.getJSONObject(infoGroup);
					i.put(key, value);
					// getJSONObject returns the stored instance, so the put on i has already
					// changed data. Putting i back does not change anything further.
					data.put(infoGroup, i);
				} else {
					final JSONObject i = new JSONObject();
					i.put(key, value);
					data.put(infoGroup, i);
				}
			}
		} catch (final Exception e) {
			Log.e(this.getClass().getName(), "setInfo() ERROR: " + e.getMessage());
		}
		super.setData(data);
	}

	/**
	 * Gets a nested property value
	 * 
	 * @param propName
	 *            Property name (e.g. info, parameters etc.)
	 * @param key
	 *            Key name to search inside the property (e.g. color,
	 *            startTime, endTime...)
	 * @return String containing the value or empty String (not null) if
	 *         the value was not found
	 */
	public final String getInfo(final String propName, final String key) {
		// Callers may rely on a non-null result: a missing data object, a missing group or key, or
		// an unreadable value all give "".
		String out = "";

		final JSONObject data = super.getData();
		if (data == null) {
			return out;
		}

		try {

			if (data.has(propName)) {
				final JSONObject obj = data.getJSONObject(propName);
				if (obj.has(key)) {
					out = obj.getString(key);
				}
			}
		} catch (final Exception e) {
			Log.e(this.getClass().getName(), "getInfo() ERROR: " + e.getMessage());
		}

		return out;
	}

	/**
	 * Adds a word to this Alert unless it is already present (ignoring case).
	 * 
	 * @param newWord
	 *            The word to be added
	 */
	public final void addWord(final String newWord) {
		// A null data object throws here. The error is logged, and nothing is stored.
		final JSONObject data = super.getData();

		try {
			if (data.has("words")) {
				final JSONArray words = data.getJSONArray("words");
				JSONObject w = new JSONObject();

				boolean found = false;
				for (int i = 0; i < words.length(); i++) {
					w = words.getJSONObject(i);
					final String value = w.getString("word");
					// The comparison ignores case, so "Foo" is not added when "foo" is already
					// present, and the earlier spelling is kept.
					if (value.equalsIgnoreCase(newWord)) {
						found = true;
						break;
					}
				}

				if (!found) {
					// A new word is appended at the end, so the array keeps insertion order.
					w = new JSONObject();
					w.put("word", newWord);
					words.put(w);
					data.put("words", words);
				}
			} else {
				final JSONArray words = new JSONArray();
				final JSONObject w = new JSONObject();
				w.put("word", newWord);
				words.put(w);
				data.put("words", words);
			}
		} catch (final Exception e) {
			Log.e(this.getClass().getName(), "setInfo() ERROR: " + e.getMessage());
		}

		super.setData(data);
	}

	/**
	 * Removes a word from this Alert (ignoring case).
	 * 
	 * @param newWord
	 *            The word to be removed
	 */
	public final void removeWord(final String newWord) {
		final JSONObject data = super.getData();

		// Every entry that matches while ignoring case is removed, so "Foo" removes both "foo" and
		// "FOO". Kept entries are rebuilt with only their "word" key.
		final JSONArray kept = new JSONArray();
		try {
			if (data.has("words")) {
				final JSONArray words = data.getJSONArray("words");

				for (int i = 0; i < words.length(); i++) {
					final String value = words.getJSONObject(i).getString("word");
					if (!value.equalsIgnoreCase(newWord)) {
						final JSONObject w = new JSONObject();
						w.put("word", value);
						kept.put(w);
					}
				}

				// The new array is stored only after the whole loop succeeds. An unreadable entry
				// therefore leaves "words" as it was.
				data.put("words", kept);
			}
		} catch (final Exception e) {
			Log.e(this.getClass().getName(), "setInfo() ERROR: " + e.getMessage());
		}

		super.setData(data);
	}

	@Override
	public final void setStatus(final String status) {
		super.setStatus(status);
		setNestedValue("info", "status", status);
	}

	/**
	 * Returns an empty array, never null. When "words" exists, the stored instance itself is
	 * returned, so changes to it change this alert's data.
	 */
	public final JSONArray getWords() {
		final JSONObject data = super.getData();

		JSONArray words = new JSONArray();
		if (data != null) {
			try {
				if (data.has("words")) {
					words = data.getJSONArray("words");
				}
			} catch (final Exception e) {
				Log.e(this.getClass().getName(), "getWords() ERROR: " + e.getMessage());
			}
		}
		return words;
	}
}
