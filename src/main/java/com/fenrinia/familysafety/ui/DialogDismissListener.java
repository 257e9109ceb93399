/*
 * Button listener that ties an AlertDialog to the ZmDialogActivity showing it, so confirming
 * leaves no screen behind.
 */
package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * OK of ZmDialogActivity's dialog: closes the dialog, then the activity.
 */
final class DialogDismissListener implements DialogInterface.OnClickListener {
	private final ZmDialogActivity activity;
	private final AlertDialog dialog;

	DialogDismissListener(ZmDialogActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		// Dismissing first keeps the dialog's window from outliving the finishing activity.
		dialog.dismiss();
		activity.finish();
	}
}
