package com.fenrinia.familysafety.ui;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.brarinix.fenrinia.api.sms.PhoneEvent;
import com.brarinix.fenrinia.api.util.TimeUtils;
import com.brarinix.fenrinia.api.storage.DeviceConfig;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.ViewUtils;

import java.util.Date;
import java.util.List;

/**
 * Adapter for SMS messages.
 */
public final class SmsMessageAdapter extends ArrayAdapter {
	
	private Context context;
	private List messages;
	private int layoutResId;
	private DeviceConfig contactInfo;
	
	/**
	 * Construct the adapter for SMS messages.
	 * @param  aContext  the context used to inflate the rows
	 * @param  aMessages the messages to show
	 */
	public SmsMessageAdapter(final Context aContext,
			final List aMessages) {
		super(aContext, R.layout.sms_messages, aMessages);
		this.layoutResId = R.layout.sms_messages;
		// Contact info starts null and nothing shown here sets it, so outgoing balloons get null
		// too.
		this.contactInfo = null;
		this.context = aContext;
		this.messages = aMessages;
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		// A new row is inflated for every position, so nothing carries over from a recycled row.
		View row = LayoutInflater
			.from(this.context).inflate(this.layoutResId, null);

		PhoneEvent message = (PhoneEvent) this.messages.get(position);
		MessageBallon messageBallon = null;
		// Direction is matched ignoring case against "outcoming" and "incoming"; null or any other
		// value leaves no balloon, and the row keeps its inflated layout.
		String eventWay = message.getEventWay();
		if (eventWay != null) {
			if (eventWay.equalsIgnoreCase("outcoming")) {
				messageBallon = (MessageBallon) row.findViewById(R.id.trRightMessage);
					messageBallon.setVisibility(View.VISIBLE);
				((LinearLayout) row.findViewById(R.id.trLeftMessage)).setVisibility(View.GONE);
				((LinearLayout) row.findViewById(R.id.trCenterMessage)).setVisibility(View.GONE);

				messageBallon.setDevice(this.contactInfo);
			} else if (eventWay.equalsIgnoreCase("incoming")) {
				messageBallon = (MessageBallon) row.findViewById(R.id.trLeftMessage);
					messageBallon.setVisibility(View.VISIBLE);
				((LinearLayout) row.findViewById(R.id.trRightMessage)).setVisibility(View.GONE);
				((LinearLayout) row.findViewById(R.id.trCenterMessage)).setVisibility(View.GONE);
				
				messageBallon.setDevice(null);
			}
		}
		if (messageBallon != null) {
			// The sender name is cleared on both sides.
			messageBallon.setTitle(null);
		}

		// Event time goes through TimeUtils to milliseconds; date and time use the device's locale
		// formats.
		Date displayDate = new Date(TimeUtils.toMillis(message.getEventTime()));
		String sTime = DateFormat.getTimeFormat(this.context).format(displayDate);
		String sDate = DateFormat.getDateFormat(this.context).format(displayDate);

		String phoneNumber = ViewUtils.convertToNational(message.getForeignNumber(), this.context);

		String headerText = sDate + " " + sTime;
		// A non-empty national number prefixes the header as "<number> - <date> <time>".
		if (phoneNumber != null && !phoneNumber.equalsIgnoreCase("")) {
			headerText = phoneNumber + " - " + headerText;
		}

		String messageText = message.getMessage();
		if (messageBallon != null) {
			// A null message text leaves the balloon's text as inflated, but the header is still
			// set.
			if (messageText != null) {
				messageBallon.setMessage(messageText);
			}
			messageBallon.setDetails(headerText);
		}
		return row;
	}
}
