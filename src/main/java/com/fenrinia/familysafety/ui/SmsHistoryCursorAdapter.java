package com.fenrinia.familysafety.ui;

import android.content.Context;
import android.database.Cursor;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.brarinix.fenrinia.api.sms.PhoneEvent;
import com.brarinix.fenrinia.api.sms.SmsManager;
import com.brarinix.fenrinia.api.util.TimeUtils;
import com.fenrinia.familyGlobal.R;
import com.fenrinia.familysafety.base.ViewUtils;

import java.util.Date;

/**
 * Rows of the SMS history: a conversation's number, its newest message and that message's time.
 */
final class SmsHistoryCursorAdapter extends CursorAdapter {

	SmsHistoryCursorAdapter(Context context, Cursor cursor) {
		super(context, cursor);
	}

	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		PhoneEvent sms = SmsManager.getInstance(context).fromCursor(cursor);
		Date date = new Date(TimeUtils.toMillis(sms.getEventTime()));
		((TextView) view.findViewById(R.id.tvSmsNumber)).setText(ViewUtils.convertToNational(sms.getPhoneNumber3(), context));
		((TextView) view.findViewById(R.id.tvSmsMessage)).setText(sms.getMessage3());
		((TextView) view.findViewById(R.id.tvSmsTime)).setText(DateFormat.getDateFormat(context).format(date) + " "
				+ DateFormat.getTimeFormat(context).format(date));
	}

	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.sms_history_row, parent, false);
	}
}
