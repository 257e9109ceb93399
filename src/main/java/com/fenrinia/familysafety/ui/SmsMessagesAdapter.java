/*
 * CursorAdapter for one conversation. Every row inflates sms_messages, which holds left, right and
 * centre parts. On each bind the event direction picks the left or right MessageBallon, the other
 * parts are hidden, and the balloon is filled with the message and a header made of the national
 * number and the formatted time.
 */
package com.fenrinia.familysafety.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;

import com.brarinix.fenrinia.api.sms.PhoneEvent;
import com.brarinix.fenrinia.api.sms.SmsManager;
import com.brarinix.fenrinia.api.storage.DeviceConfig;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.ViewUtils;


/**
 * The SMS of one conversation, read from the cursor: what the device sent on the right in its
 * colour, what it received on the left.
 */
public final class SmsMessagesAdapter extends CursorAdapter {

	private final DeviceConfig device;

	public SmsMessagesAdapter(Context context, Cursor cursor, DeviceConfig device) {
		super(context, cursor);
		this.device = device;
	}

	@Override
	public final void bindView(View row, Context context, Cursor cursor) {
		PhoneEvent message = SmsManager.getInstance(context).fromCursor(cursor);
		MessageBallon messageBallon = null;
		String eventWay = message.getEventWay();
		// The direction is matched ignoring case. Only the outgoing balloon gets the device; the
		// incoming one gets null.
		if ("outcoming".equalsIgnoreCase(eventWay)) {
			messageBallon = (MessageBallon) row.findViewById(R.id.trRightMessage);
			((LinearLayout) row.findViewById(R.id.trLeftMessage)).setVisibility(View.GONE);
			messageBallon.setDevice(device);
		} else if ("incoming".equalsIgnoreCase(eventWay)) {
			messageBallon = (MessageBallon) row.findViewById(R.id.trLeftMessage);
			((LinearLayout) row.findViewById(R.id.trRightMessage)).setVisibility(View.GONE);
			messageBallon.setDevice(null);
		}
		// Any direction other than these two returns here, leaving the row as inflated or as it
		// was last bound.
		if (messageBallon == null) {
			return;
		}
		// Rows are recycled, so each bind sets visibility and title again instead of relying on
		// the inflated state.
		messageBallon.setVisibility(View.VISIBLE);
		((LinearLayout) row.findViewById(R.id.trCenterMessage)).setVisibility(View.GONE);
		messageBallon.setTitle(null);

		String headerText = ViewUtils.formatDateTime(message.getEventTime(), context);
		String phoneNumber = ViewUtils.convertToNational(message.getForeignNumber(), context);
		// With national number N and time T, the header becomes "N - T"; a null or empty number
		// leaves just T.
		if (phoneNumber != null && !phoneNumber.equalsIgnoreCase("")) {
			headerText = phoneNumber + " - " + headerText;
		}
		// A null message skips setMessage, so the balloon keeps whatever text it already holds.
		if (message.getMessage() != null) {
			messageBallon.setMessage(message.getMessage());
		}
		messageBallon.setDetails(headerText);
	}

	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Inflated with a null parent, so the row's root layout parameters are not resolved
		// against the list.
		return LayoutInflater.from(context).inflate(R.layout.sms_messages, null);
	}
}
