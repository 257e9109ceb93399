/*
 * Shows one alert occurrence, looked up by its local id. onCreate fills the title, device avatar,
 * reading, SMS and address rows and hides each row that has no data. The address is resolved off
 * the main thread by a LoadAlertDetailTask that refresh starts, and the result reaches showToast
 * through AlertDetailHandler. Call and SMS buttons appear only when the device has a phone line
 * number; the messenger and SMS history buttons are always wired.
 */
package com.fenrinia.familysafety.ui;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.brarinix.fenrinia.api.eventdao.AlertOccurrenceManager;
import com.brarinix.fenrinia.api.sms.PhoneEvent;
import com.brarinix.fenrinia.api.storage.Alert;
import com.brarinix.fenrinia.api.storage.AlertOccurrence;
import com.brarinix.fenrinia.api.storage.DeviceConfig;
import com.brarinix.fenrinia.api.storage.DeviceStatus;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.AppConstants;
import com.fenrinia.familysafety.base.ViewUtils;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * One alert occurrence: the alert, the device, the reading (the start one, or the end one when
 * "readingToUse" asks for it), its address, the SMS that raised it, and ways to reach the device.
 */
public class AlertOccurrenceDetail extends SherlockActivity {

	/** Value of the "readingToUse" extra that shows the end reading. */
	public static final int READING_TO_USE = 1;

	/** The same value, under the name the alert notification uses. */
	public static final int READING_END = READING_TO_USE;

	Context context;
	/**
	 * Stays null when the chosen reading or its location is missing; refresh then hides the
	 * address row instead of starting a lookup.
	 */
	Location location;
	String addressText;
	AlertDetailHandler handler;
	DeviceConfig selectedDevice;
	private TextView addressView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_occurrence_detail);
		context = this;
		handler = new AlertDetailHandler(this);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.ic_l_occurence);
		actionBar.setTitle(R.string.alert_occurrences);

		Bundle extras = getIntent().getExtras();
		// With no extras the id falls back to 0, and the start reading is shown.
		long occurrenceId = extras == null ? 0 : extras.getLong("localOccurrenceId");
		// getInt yields 0 when the extra is absent, so a missing extra, like any value other than
		// READING_TO_USE, selects the start reading.
		boolean useEnd = extras != null && extras.getInt("readingToUse") == READING_TO_USE;
		AlertOccurrence occurrence = AlertOccurrenceManager.getInstance(context).getById(occurrenceId);
		Alert alert = occurrence.getAlert(context);
		selectedDevice = occurrence.getDevice(context);

		// Without an alert the title stays empty.
		String title = alert == null ? "" : alert.getTitle();
		// For SMS command categories the title becomes the matched words, e.g. ["late","skip"]
		// gives "late, skip"; an empty array keeps the alert title.
		if (alert != null && ViewUtils.containsIgnoreCase(alert.getCategory(), AppConstants.smsCommands)) {
			title = joinWords(occurrence.getSmsWords(), title);
		}
		((TextView) findViewById(R.id.tvAlertTitle)).setText(title);

		// With no device, the name and avatar rows are left as the layout has them.
		if (selectedDevice != null) {
			((TextView) findViewById(R.id.tvDeviceName)).setText(selectedDevice.getName());
			// Inflated without a parent, then added to the avatar container by hand.
			DeviceAvatar avatar = (DeviceAvatar) LayoutInflater.from(context).inflate(R.layout.device_avatar, null);
			avatar.setDevice(selectedDevice);
			((LinearLayout) findViewById(R.id.llDeviceAvatar)).addView(avatar);
		}

		// A null reading hides the reading row and leaves location null, which later hides the
		// address row too.
		DeviceStatus reading = useEnd ? occurrence.getEndReading() : occurrence.getStartReading();
		location = reading == null ? null : reading.getLocation();
		TextView readingView = (TextView) findViewById(R.id.tvReading);
		if (reading == null) {
			readingView.setVisibility(View.GONE);
		} else {
			// Date and time, then latitude and longitude on the next line and speed on the line
			// after; the float speed is truncated by the cast, e.g. 12.9 shows as 12.
			readingView.setText(ViewUtils.formatDateTime(reading.getTimestamp(), context)
					+ (location == null ? "" : "\n" + location.getLatitude() + ", " + location.getLongitude()
							+ "\n" + ViewUtils.formatSpeed((int) location.getSpeed())));
		}

		PhoneEvent sms = occurrence.getDeviceSms();
		TextView smsView = (TextView) findViewById(R.id.tvSmsMessage);
		if (sms == null) {
			smsView.setVisibility(View.GONE);
		} else {
			// The other party's number, then the message text.
			smsView.setText(sms.getForeignNumber() + ": " + sms.getMessage());
		}

		addressView = (TextView) findViewById(R.id.tvAddress);
		// Tapping the address row is handled by DetailActionClickListener with this activity.
		addressView.setOnClickListener(new DetailActionClickListener(this));

		// Read from the device's phoneLineNumber property; a null or empty value hides both the
		// call and the SMS button.
		String phone = selectedDevice == null ? null : selectedDevice.getCfgProperty("phoneLineNumber");
		View call = findViewById(R.id.btnCall);
		View text = findViewById(R.id.btnSms);
		if (TextUtils.isEmpty(phone)) {
			call.setVisibility(View.GONE);
			text.setVisibility(View.GONE);
		} else {
			call.setOnClickListener(new CallPhoneClickListener(this, phone));
			text.setOnClickListener(new SendSmsClickListener(this, phone));
		}
		findViewById(R.id.btnMessenger).setOnClickListener(new OpenMessengerClickListener(this));
		findViewById(R.id.btnSmsHistory).setOnClickListener(new OpenSmsHistoryClickListener(this));

		// Runs last because it needs addressView and location, which are set above.
		refresh();
	}

	/**
	 * Looks the reading's address up on a new thread; the handler then shows it.
	 */
	final void refresh() {
		// No location means no lookup: the row is hidden and no thread starts.
		if (location == null) {
			addressView.setVisibility(View.GONE);
			return;
		}
		addressView.setText(R.string.retrieving_location);
		// Every call starts a new thread; the row shows the retrieving text until showToast
		// replaces it.
		new Thread(new LoadAlertDetailTask(this)).start();
	}

	/**
	 * Shows the address found (or that none was found) in its row and as a toast.
	 */
	final void showToast(String text) {
		// Null or empty text becomes the address_not_found string, so the row never ends up blank.
		if (TextUtils.isEmpty(text)) {
			text = getString(R.string.address_not_found);
		}
		addressView.setText(text);
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the home item closes the screen; a null item falls through to the superclass.
		if (item != null && item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Joins the words with ", "; a JSONException at any item discards the text built so far and
	 * returns the fallback.
	 */
	private static String joinWords(JSONArray words, String fallback) {
		StringBuilder text = new StringBuilder();
		try {
			for (int i = 0; i < words.length(); i++) {
				text.append(i == 0 ? "" : ", ").append(words.getString(i));
			}
		} catch (JSONException e) {
			return fallback;
		}
		// An empty array yields the fallback rather than an empty title.
		return text.length() == 0 ? fallback : text.toString();
	}
}
