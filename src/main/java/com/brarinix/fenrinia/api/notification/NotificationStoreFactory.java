package com.brarinix.fenrinia.api.notification;

import android.content.Context;

/**
 * Hands out the app's NotificationStore.
 */
public final class NotificationStoreFactory {

	private NotificationStoreFactory() {
	}

	public static NotificationStore create(Context context) {
		return FamilyMessenger.getInstance(context);
	}
}
