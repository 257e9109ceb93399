/*
 * Stand-in for Flurry's analytics FlurryAgent: sessions, the user id and events are not sent
 * anywhere, so every call does nothing.
 */
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {

	private FlurryAgent() {
	}

	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}

	public static void setUserId(String userId) {
	}

	public static void logEvent(String eventName) {
	}
}
