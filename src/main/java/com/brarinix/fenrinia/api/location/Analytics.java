package com.brarinix.fenrinia.api.location;

import com.flurry.android.FlurryAgent;

/**
 * Usage events of the api library, logged by number.
 */
public final class Analytics {

	private Analytics() {
	}

	public static void track(int event) {
		FlurryAgent.logEvent("api_" + event);
	}
}
