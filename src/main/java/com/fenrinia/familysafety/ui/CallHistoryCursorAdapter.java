/*
 * Binds call log rows: newView inflates an empty row, and bindView turns the cursor's current row
 * into a PhoneEvent through CallLogManager and fills four text views. Direction matches "incoming"
 * and "missed" case-insensitively; any other value, null included, shows as outgoing. Duration is
 * in seconds and shows as minutes:seconds, e.g. 125 gives 2:05.
 */
package com.fenrinia.familysafety.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.brarinix.fenrinia.api.calllog.CallLogManager;
import com.brarinix.fenrinia.api.sms.PhoneEvent;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.ViewUtils;


/**
 * Rows of the call history: number, direction, date and time, duration.
 */
final class CallHistoryCursorAdapter extends CursorAdapter {

	CallHistoryCursorAdapter(Context context, Cursor cursor) {
		super(context, cursor);
	}

	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		PhoneEvent call = CallLogManager.getInstance(context).fromCursor(cursor);
		// The number is put in national format; a null or empty result falls back to the raw
		// number.
		String number = ViewUtils.convertToNational(call.getForeignNumber(), context);
		((TextView) view.findViewById(R.id.tvCallNumber)).setText(number != null && number.length() > 0 ? number : call.getForeignNumber());
		((TextView) view.findViewById(R.id.tvCallWay)).setText("incoming".equalsIgnoreCase(call.getEventWay())
				? R.string.call_incoming : "missed".equalsIgnoreCase(call.getEventWay()) ? R.string.call_missed : R.string.call_outgoing);
		((TextView) view.findViewById(R.id.tvCallTime)).setText(ViewUtils.formatDateTime(call.getEventTime(), context));
		((TextView) view.findViewById(R.id.tvCallDuration)).setText(call.getDuration() / 60 + ":"
				+ String.format("%02d", call.getDuration() % 60));
	}

	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent) {
		// The parent is passed for layout params, but attachToRoot is false because the list view
		// adds the row itself.
		return LayoutInflater.from(context).inflate(R.layout.call_history_row, parent, false);
	}
}
