/*
 * Dialog button handler that saves the owning screen's alert with a null text instead of any text
 * the user typed.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class ClearTextDialogClickListener implements DialogInterface.OnClickListener {

	final AlertsAncestor owner;
	
	ClearTextDialogClickListener(AlertsAncestor owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.owner.saveAlert(null);
	}
}
