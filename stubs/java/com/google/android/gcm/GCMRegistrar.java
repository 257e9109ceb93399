/*
 * Stand-in for the GCM client library's GCMRegistrar (push registration). There is no push
 * service here: the device and manifest checks pass, registering asks no server, and the
 * registration id stays empty, meaning "not registered".
 */
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar {

	private GCMRegistrar() {
	}

	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	public static String getRegistrationId(Context context) {
		return "";
	}

	/** No push service answers, so no registration intent follows. */
	public static void register(Context context, String... senderIds) {
	}
}
