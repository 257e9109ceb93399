/*
 * Dialog button handler that, once the user confirms, makes the owning screen clear its current
 * drawing, whichever button it is.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class ConfirmActionClickListener implements DialogInterface.OnClickListener {

	final AlertsAncestor owner;
	
	ConfirmActionClickListener(AlertsAncestor owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.owner.clearDrawing();
	}

}
