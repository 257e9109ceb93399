/*
 * Stand-in for the GCM client library's GCMRegistrar (push registration). There is no push
 * service here: the device and manifest checks pass and registering asks no server. The
 * registration id is the one GCMBaseIntentService last received, kept in the context's
 * shared preferences; it is empty, meaning "not registered", until one arrives.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

public final class GCMRegistrar {

	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	/**
	 * Both checks are empty here, while the library's versions throw when the device or the
	 * manifest can't support GCM.
	 */
	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	public static String getRegistrationId(Context context) {
		return preferences(context).getString(PROPERTY_REG_ID, "");
	}

	/** No push service answers, so no registration intent follows. */
	public static void register(Context context, String... senderIds) {
	}

	/** Keeps the id a registration intent delivered; an empty id clears it. */
	static void setRegistrationId(Context context, String registrationId) {
		preferences(context).edit().putString(PROPERTY_REG_ID, registrationId).commit();
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
