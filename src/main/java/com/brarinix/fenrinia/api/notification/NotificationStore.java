package com.brarinix.fenrinia.api.notification;

import android.database.Cursor;

import com.brarinix.fenrinia.api.storage.PushMessage;

/**
 * The family messenger's messages as the phone stores them, and the push registration.
 */
public interface NotificationStore {

	/** All messages, oldest first. */
	public Cursor queryMessages();

	/** Stores a message written here; the next sync sends it. */
	public void addMessage(PushMessage message);

	/** Stores a message written here and sends it now. */
	public void send(PushMessage message);

	/** The message at the cursor's row. */
	public PushMessage fromCursor(Cursor cursor);

	/** Registers this phone for push messages. */
	public void register();
}
