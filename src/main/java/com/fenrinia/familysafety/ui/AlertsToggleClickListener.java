package com.fenrinia.familysafety.ui;

import android.view.View;

final class AlertsToggleClickListener implements View.OnClickListener {

	final AlertsAncestor owner;
	
	AlertsToggleClickListener(AlertsAncestor owner) {
		super();
		this.owner = owner;
	}

	/**
	 * While the alert is crossed, a click asks to confirm clearing; otherwise it resets the
	 * drawing straight away.
	 */
	@Override
	public void onClick(View v) {
		
		// Perform the following actions based on the current
		// state of the alert.
		if (AlertsAncestor.isCrossed) {

			// Ask the user to confirm clearing the alert.
			owner.confirmCleanAlert();

		} else {

			// This action serves as a reset function for when the
			// user clicks on it.
			owner.resetDrawing();
		}
	}
}
