package com.fenrinia.familysafety.base;

/**
 * The alert categories (the alert types the server knows), grouped by kind of alert.
 */
public final class AppConstants {

	public static final String[] alertCommands = {"alertIn", "alertOut", "alertInOut"};
	public static final String[] geofenceCommands = alertCommands;
	public static final String[] locationCommands = {"getClose", "getAway", "getCloseAway"};
	public static final String[] proximityCommands = locationCommands;
	public static final String[] speedCommands = {"overSpeed"};
	public static final String[] smsCommands = {"smsWords"};
	public static final String[] DIRTY_WORDS_FILTER = smsCommands;

	private AppConstants() {
	}
}
