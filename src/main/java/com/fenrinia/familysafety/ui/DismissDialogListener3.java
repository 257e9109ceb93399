package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

/**
 * Click listener that dismisses the delete confirmation dialog
 */
final class DismissDialogListener3 implements DialogInterface.OnClickListener {
	final AlertOptionsAdapter owner;

	DismissDialogListener3(AlertOptionsAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Closes only the confirm dialog; the alert is left unchanged.
		dialog.dismiss();
	}
}
