/*
 * Dialog button handler that only dismisses the dialog raising the click and leaves the owning
 * screen's state untouched.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class CancelDialogClickListener implements DialogInterface.OnClickListener {

	final AlertsAncestor owner;
	
	CancelDialogClickListener(AlertsAncestor owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
