/*
 * Dialog button handler that resets the drawing on the owning screen when pressed, whichever
 * button it is.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class ReloadAlertsClickListener implements DialogInterface.OnClickListener {

	final AlertsAncestor owner;

	ReloadAlertsClickListener(AlertsAncestor owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.owner.resetDrawing();
	}

}
