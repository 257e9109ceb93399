package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarinix.fenrinia.api.eventdao.AlertOccurrenceManager;
import com.brarinix.fenrinia.api.storage.Alert;
import com.brarinix.fenrinia.api.storage.AlertOccurrence;
import com.brarinix.fenrinia.api.storage.DeviceConfig;
import com.brarinix.fenrinia.api.storage.DeviceStatus;
import com.brarinix.fenrinia.api.sms.PhoneEvent;
import com.brarinix.fenrinia.api.util.TimeUtils;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.AppConstants;
import com.fenrinia.familysafety.base.ViewUtils;
import com.fenrinia.familysafety.ui.actionbarutils.ActionBarNavigator;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Cursor adapter that binds the alert occurrences to the lines of the alerts
 * occurrence list.
 */
public final class AlertsOccurrenceAdapter extends CursorAdapter {

	private LayoutInflater inflater;
	private Activity activity;

	private Context appContext;

	/**
	 * State of the row being bound; bindView overwrites it for each row before hasEndOccurrence
	 * and createAvatar read it.
	 */
	private AlertOccurrence alertRow;
	private Alert alert;
	private DeviceConfig device;

	private int layoutResId;

	/**
	 * Initializes the adapter.
	 * 
	 * @param activity
	 *            The activity that opens the occurrence details.
	 * @param appContext
	 *            The context used to inflate and format the lines.
	 * @param c
	 *            The cursor with the alert occurrences.
	 */
	public AlertsOccurrenceAdapter(Activity activity, Context appContext,
			Cursor c) {
		super(appContext, c);
		this.appContext = appContext;

		this.activity = activity;

		this.layoutResId = R.layout.alerts_occurrences_line;

		occurrenceController = new ActionBarNavigator(this.activity);
		inflater = (LayoutInflater) appContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Every row gets the same line layout. Views are recycled, so bindView must rewrite each field
	 * it uses.
	 */
	@Override
	public View newView(final Context context, final Cursor cursor,
			ViewGroup parent) {
		return LayoutInflater.from(appContext).inflate(layoutResId, null);
	}

	/**
	 * Read by StartOccurrenceClickListener and EndOccurrenceClickListener when a line is clicked,
	 * so it must stay package-visible.
	 */
	ActionBarNavigator occurrenceController;

	@Override
	public void bindView(final View view, final Context context,
			final Cursor cursor) {

		// Declare necessary variables.
		int iconEnd = R.drawable.ic_c_out;
		// Alert and location categories keep the exit icon as the end icon; every other branch
		// below switches it to the occurrence icon.
		int iconStart = R.drawable.ic_b_occurence;

		// Load the occurrence of the current cursor row.
		this.alertRow = null;
		// Parses only the current row; the adapter positions the cursor before calling bindView.
		this.alertRow = AlertOccurrenceManager.getInstance(appContext)
				.fromCursor(cursor);
		if (this.alertRow != null) {

			this.alert = this.alertRow.getAlert(appContext);
		}
		if (this.alertRow != null) {

			this.device = this.alertRow.getDevice(appContext);
		}

		// Check if the view and device are initialized to set the
		// corresponding value to the UI element.
		if (view != null && this.device != null) {

			// Get a DeviceAvatar as background for the first position.
			DeviceAvatar avatar = this.createAvatar();
			if (avatar != null) {

				// Set the current alert device as the source for the
				// created avatar.
				avatar.setDevice(this.device);

				// Get the linearLayout resource and populate it with the
				// avatar.
				LinearLayout avatarStart = (LinearLayout) view
						.findViewById(R.id.llDeviceAvatarStart);
				if (avatarStart != null) {

					// A recycled line still holds the previous avatar; clearing first keeps one
					// avatar per slot.
					avatarStart.removeAllViews();
					avatarStart.addView(avatar);
				}

				// The second avatar is shown only for alert and location occurrences that have an
				// end reading.
				if (this.hasEndOccurrence()) {

					// Get a DeviceAvatar as background for the second
					// position.
					avatar = null;
					avatar = this.createAvatar();
					if (avatar != null) {

						// Set the current alert device as the source for the
						// created avatar.
						avatar.setDevice(this.device);

						// Get the linearLayout resource and populate it with
						// the avatar.
						LinearLayout avatarEnd = (LinearLayout) view
								.findViewById(R.id.llDeviceAvatarEnd);
						if (avatarEnd != null) {

							avatarEnd.removeAllViews();
							avatarEnd.addView(avatar);
						}
					}
				}
			}
		}

		if (view != null && this.alert != null) {

			TextView tvName = (TextView) view
					.findViewById(R.id.tvAlertDescNameStart);
			if (tvName != null) {
				Log.d("alertsdebug","mAlert.getType(): "+this.alert.getCategory()+" mAlert.getTitle(): "+this.alert.getTitle());
				// For SMS word alerts the matched words replace the title. JSONArray.join quotes
				// string values, so ["a","b"] shows as "a", "b"; an empty array keeps the title.
				if (this.alert.getCategory().equalsIgnoreCase("smsWords")) {
					JSONArray words = this.alertRow.getSmsWords();
					String text = this.alert.getTitle();
					try {
						Log.d("alertsdebug","words.length(): "+words.length());
						if (words.length() > 0) {
							text = words.join(", ");
						}

					} catch (JSONException e) {
						// A join failure is only logged, and the title is shown instead.
						Log.e(this.getClass().getName(), "setTitle() ERROR: "
								+ e.getMessage());
					}
					tvName.setText(text);

				} else {

					tvName.setText(this.alert.getTitle());

					// Update the secondary line to make it the same value for
					// the alert name.
					tvName = (TextView) view
							.findViewById(R.id.tvAlertDescNameEnd);
					if (tvName != null) {

						if (this.hasEndOccurrence()) {

							tvName.setText(this.alert.getTitle());
						} else {

							// A dash marks a line without an end occurrence.
							tvName.setText("-");
						}
					}
				}
			}
		}

		// Determine the icon according to the alert type; a row whose alert is gone gets the
		// occurrence icon.
		if (this.alert == null) {

			iconEnd = R.drawable.ic_b_occurence;
		} else if (ViewUtils.containsIgnoreCase(this.alert.getCategory(),
				AppConstants.alertCommands)) {

			// Only alertOut counts as leaving; every other alert command gets the entering icon.
			if (this.alert.getCategory().equalsIgnoreCase("alertOut")) {

				iconStart = R.drawable.ic_c_out;
			} else {

				iconStart = R.drawable.ic_c_in;
			}
		} else if (ViewUtils.containsIgnoreCase(this.alert.getCategory(),
				AppConstants.locationCommands)) {

			// Likewise, among location commands only getAway uses the leaving icon.
			if (this.alert.getCategory().equalsIgnoreCase("getAway")) {

				iconStart = R.drawable.ic_c_out;
			} else {

				iconStart = R.drawable.ic_c_in;
			}
		} else if (ViewUtils.containsIgnoreCase(this.alert.getCategory(),
				AppConstants.smsCommands)) {

			iconStart = R.drawable.ic_b_sms;

			// Pick the envelope icon by the direction of the message.
			PhoneEvent pe = this.alertRow.getDeviceSms();
			if (pe != null) {

				String sms_type = pe.getEventWay();
				if (sms_type != null) {

					// The type is compared as spelled, "outcoming"; any other non-null type shows
					// the incoming envelope.
					if (sms_type.equalsIgnoreCase("outcoming")) {
						iconEnd = R.drawable.ic_b_occurence;
						iconStart = R.drawable.ic_b_envelope_arrow_out;

					} else {
						iconStart = R.drawable.ic_b_envelope_arrow_in;
						iconEnd = R.drawable.ic_b_occurence;

					}
				} else {
					iconEnd = R.drawable.ic_b_occurence;
				}
			} else {
				iconEnd = R.drawable.ic_b_occurence;
			}

		} else if (ViewUtils.containsIgnoreCase(this.alert.getCategory(),
				AppConstants.speedCommands)) {

			// Used when there is no start reading or location. getSpeed gives metres per second.
			float speed = 90.0f;
			if (this.alertRow != null) {

				// The speed icon is based on the start reading.
				DeviceStatus dsStart = this.alertRow.getStartReading();
				if (dsStart != null) {

					Location location = dsStart.getLocation();
					if (location != null) {

						speed = location.getSpeed();
					}
				}

				iconStart = ViewUtils.getSpeedIcon(speed, 3);
				iconEnd = R.drawable.ic_b_occurence;
			} else {

				iconEnd = R.drawable.ic_b_occurence;
			}
		} else {

			iconEnd = R.drawable.ic_b_occurence;
		}

		ImageView imageView = (ImageView) view
				.findViewById(R.id.ivAlertTypeStart);
		if (imageView != null) {

			imageView.setImageResource(iconStart);
		}

		imageView = (ImageView) view.findViewById(R.id.ivAlertTypeEnd);
		if (imageView != null) {

			imageView.setImageResource(iconEnd);
		}

		// Update the details information for the alert occurrence.
		if (view != null && this.alertRow != null) {

			// SMS occurrences take their time from the phone event and always show a dash as the
			// end time.
			if (this.alert != null && ViewUtils.containsIgnoreCase(this.alert.getCategory(),
					AppConstants.smsCommands)) {

				// Check if the view and alertRow are initialized to set the
				// corresponding time value for the start occurrence.
				if (view != null && this.alertRow != null) {

					// Get the TextView resource for the time
					// description of the occurrence.
					TextView tvTimeStart = (TextView) view
							.findViewById(R.id.tvAlertDescStart);
					if (tvTimeStart != null) {

						String timeStart = " - ";

						// Get the message event time.
						PhoneEvent pe = this.alertRow.getDeviceSms();
						if (pe != null) {

							// The event time goes through formatTime and TimeUtils.toMillis, like
							// the reading times.
							int eventTime = pe.getEventTime();

							// Format the event time for display.
							timeStart = this.formatTime(eventTime);
						}

						tvTimeStart.setText(timeStart);

						// Get the TextView resource for the time
						// description of the occurrence.
						tvTimeStart = (TextView) view
								.findViewById(R.id.tvAlertDescEnd);
						if (tvTimeStart != null) {

							tvTimeStart.setText("-");
						}
					}
				}

			} else {
				// Check if the view and alertRow are initialized to set
				// the corresponding time value for the start occurrence.
				if (view != null && this.alertRow != null) {

					// Get the TextView resource for the time
					// description of the occurrence.
					TextView tvTimeStart = (TextView) view
							.findViewById(R.id.tvAlertDescStart);
					if (tvTimeStart != null) {

						String timeStart = " - ";

						// Get the occurrence start reading time.
						DeviceStatus dsStart = this.alertRow.getStartReading();
						if (dsStart != null) {

							int eventTime = dsStart.getTimestamp();

							// Format the start time for display.
							timeStart = this.formatTime(eventTime);
						}

						tvTimeStart.setText(timeStart);

						// Get the TextView resource for the time
						// description of the occurrence.
						tvTimeStart = (TextView) view
								.findViewById(R.id.tvAlertDescEnd);
						if (tvTimeStart != null) {

							if (this.hasEndOccurrence()) {

								DeviceStatus dsEnd = this.alertRow
										.getEndReading();
								if (dsEnd != null) {

									int eventTime = dsEnd.getTimestamp();

									// Format the end time for display.
									timeStart = this.formatTime(eventTime);

									tvTimeStart.setText(timeStart);
								}
							} else {

								tvTimeStart.setText("-");
							}
						}
					}
				}
			}
		}

		// Attach the occurrence options to the occurrence lines.
		if (view != null && this.alertRow != null) {

			// Get the layout resources so it becomes easy to attach actions
			// to them.
			RelativeLayout rlStart = (RelativeLayout) view
					.findViewById(R.id.rlAlertOccurrenceStart);
			RelativeLayout rlEnd = (RelativeLayout) view
					.findViewById(R.id.rlAlertOccurrenceEnd);

			// Clearing the listeners matters because a recycled line could otherwise still open
			// the detail of an earlier row.
			if (this.device == null || this.device.getDeviceId() == null) {

				// Without an assigned device there is no detail to open.
				if (rlStart != null) {

					rlStart.setOnClickListener(null);
				}

				if (rlEnd != null) {

					rlEnd.setOnClickListener(null);
				}
			} else {

				// The update time serves as the occurrence id handed to the detail view.
				long uniqueId = this.alertRow.getId();

				// Only perform the binding operation if the
				// layout has been obtained.
				if (rlStart != null) {

					rlStart.setOnClickListener(new StartOccurrenceClickListener(
							AlertsOccurrenceAdapter.this, uniqueId));
				}

				// Only perform the binding operation if the
				// layout has been obtained.
				if (rlEnd != null) {

					rlEnd.setOnClickListener(new EndOccurrenceClickListener(
							AlertsOccurrenceAdapter.this, uniqueId));
				}
			}
		}

		// Check if the view is initialized to check if there is an end
		// occurrence or not.
		if (view != null) {

			// Get the end occurrence layout to make necessary changes to the
			// UI.
			RelativeLayout rlEnd = (RelativeLayout) view
					.findViewById(R.id.rlAlertOccurrenceEnd);
			// Without an end occurrence the end layout is GONE, so it takes no space in the line.
			if (this.hasEndOccurrence()) {

				// Make the end layout visible.
				rlEnd.setVisibility(View.VISIBLE);

				// Update the background with the half design.
				rlEnd.setBackgroundResource(R.drawable.bg_selector_alert_occurs_line_half);
			} else {

				// Remove the background and hide the end layout.
				rlEnd.setBackgroundResource(0);
				rlEnd.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * This method is created to help generate a device avatar for the
	 * occurrence lines.
	 * 
	 * @return Returns a pointer referencing the instance of the created device
	 *         avatar.
	 */
	private DeviceAvatar createAvatar() {

		// Create a reference to the current device avatar class.
		DeviceAvatar avatar = (DeviceAvatar) this.inflater.inflate(
				R.layout.device_avatar, null);

		// Attach the current item device as the source for this avatar.
		avatar.setDevice(this.device);

		// Return the updated device avatar instance.
		return avatar;
	}

	/**
	 * This method is created to help determine if the given occurrence should
	 * provide the option of an end point or not.
	 * 
	 * @return Returns a boolean to check the existance of the end occurrence.
	 */
	private boolean hasEndOccurrence() {

		// Set the default return value.
		boolean end = false;

		// Check if the current alert is initialized.
		if (this.alertRow != null && this.alert != null) {

			// Only the alert and location categories can have an end
			// reading.
			if (ViewUtils.containsIgnoreCase(this.alert.getCategory(),
					AppConstants.alertCommands)) {

				// Verify that the current alert occurrence has an end reading.
				end = (this.alertRow.getEndReading() != null);
			} else if (ViewUtils.containsIgnoreCase(this.alert.getCategory(),
					AppConstants.locationCommands)) {

				// Verify that the current alert occurrence has an end reading.
				end = (this.alertRow.getEndReading() != null);
			}
		}

		return end;
	}

	/**
	 * Parse the given integer to determine callable date on the UI.
	 * 
	 * @param eventTime
	 *            The integer time value to be parsed for the date.
	 * 
	 * @return Returns a string with the value parsed from the integer time
	 *         value.
	 */
	private String formatTime(int eventTime) {

		// Declare the formatted date to be returned in case an event time is
		// obtained.
		String formattedTime = " - ";

		// Zero or negative times show " - ". Otherwise the result is the locale date, a space, and
		// the time in the user's 12 or 24 hour format.
		if (eventTime > 0) {

			// Create the parsing objects to determine the date value out of the
			// event time.
			Date date = new Date(TimeUtils.toMillis(eventTime));
			java.text.DateFormat timeFormat = DateFormat
					.getTimeFormat(appContext);
			String timeString = timeFormat.format(date);

			String dateString = DateFormat.getDateFormat(appContext).format(
					date);
			formattedTime = dateString + " " + timeString;
		}

		return formattedTime;
	}
}
