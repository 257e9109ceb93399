package com.brarinix.fenrinia.api.sms;

import android.database.Cursor;

/**
 * The SMS of the family devices as the phone stores them, by conversation (group).
 */
public interface SmsStore {

	/** The newest SMS of each of the device's conversations, newest first. */
	public Cursor getConversations(String deviceId);

	/** One conversation of the device, oldest first. */
	public Cursor getConversation(String deviceId, String group);

	/** The SMS at the cursor's row. */
	public PhoneEvent fromCursor(Cursor cursor);
}
