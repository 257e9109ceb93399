/*
 * Dialog button listener that calls PasswordDialog.proceed, which runs the callback or else opens
 * the passwordScreen target; this path does no password check.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

/**
 * OK of PasswordDialog's confirmation: goes ahead with the guarded action.
 */
final class ProceedListener implements DialogInterface.OnClickListener {
	private final PasswordDialog dialog;

	ProceedListener(PasswordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialog.proceed();
	}
}
