/*
 * Plain value holder whose package-private fields are set once by the constructor; id is a boxed
 * Long, so it can hold null.
 */
package com.fenrinia.familysafety.ui;

/**
 * One entry of an alert's options popup: its text, the alert's server and local ids, and the
 * action ("edit" or "delete").
 */
public final class AlertOption {
	String label;
	String alertId;
	Long id;
	String action;

	AlertOption(String label, String alertId, Long id, String action) {
		this.label = label;
		this.alertId = alertId;
		this.id = id;
		this.action = action;
	}
}
