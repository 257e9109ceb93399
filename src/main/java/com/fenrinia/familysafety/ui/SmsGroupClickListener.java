/*
 * Item click handler of the SMS conversation list. It reads the tapped row into a PhoneEvent
 * through the history's smsStore, then starts SmsConversation with that event's deviceId and group
 * as extras.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.brarinix.fenrinia.api.sms.PhoneEvent;

/**
 * A conversation of the SMS history: opens it.
 */
final class SmsGroupClickListener implements AdapterView.OnItemClickListener {
	final SmsHistory history;

	SmsGroupClickListener(SmsHistory history) {
		this.history = history;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// For a CursorAdapter, the item at a position is the shared cursor already moved to that
		// row, so fromCursor reads the tapped conversation.
		PhoneEvent sms = history.smsStore.fromCursor((Cursor) parent.getItemAtPosition(position));
		Intent conversation = new Intent(history, SmsConversation.class);
		conversation.putExtra("deviceId", sms.getDeviceId());
		conversation.putExtra("group", sms.getGroup());
		history.startActivity(conversation);
	}
}
