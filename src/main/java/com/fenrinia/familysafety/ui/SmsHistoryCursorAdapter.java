/*
 * CursorAdapter for the SMS history list. It inflates one sms_history_row per visible row and, on
 * each bind, decodes the current cursor row into a PhoneEvent to fill the number, message and time
 * fields.
 */
package com.fenrinia.familysafety.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.brarinix.fenrinia.api.sms.PhoneEvent;
import com.brarinix.fenrinia.api.sms.SmsManager;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.ViewUtils;


/**
 * Rows of the SMS history: a conversation's number, its newest message and that message's time.
 */
final class SmsHistoryCursorAdapter extends CursorAdapter {

	SmsHistoryCursorAdapter(Context context, Cursor cursor) {
		super(context, cursor);
	}

	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		// The cursor is already positioned on the row being bound. Each bind goes through the
		// SmsManager store to decode it.
		PhoneEvent sms = SmsManager.getInstance(context).fromCursor(cursor);
		((TextView) view.findViewById(R.id.tvSmsNumber)).setText(ViewUtils.convertToNational(sms.getForeignNumber(), context));
		((TextView) view.findViewById(R.id.tvSmsMessage)).setText(sms.getMessage());
		((TextView) view.findViewById(R.id.tvSmsTime)).setText(ViewUtils.formatDateTime(sms.getEventTime(), context));
	}

	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Passing the parent with false gives the row the list's layout parameters without
		// attaching it; the ListView adds the row itself.
		return LayoutInflater.from(context).inflate(R.layout.sms_history_row, parent, false);
	}
}
