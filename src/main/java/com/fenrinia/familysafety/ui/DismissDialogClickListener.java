/*
 * Dialog button handler that dismisses the dialog raising the click and changes nothing else on
 * the owning screen.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {

	final AlertsAncestor owner;
	
	DismissDialogClickListener(AlertsAncestor owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
