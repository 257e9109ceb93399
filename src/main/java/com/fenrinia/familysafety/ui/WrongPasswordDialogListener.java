/*
 * Dialog button listener that cancels the dialog it belongs to, whichever button was pressed.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

/**
 * Click listener that cancels the dialog of the password screen
 */
final class WrongPasswordDialogListener implements DialogInterface.OnClickListener {
	final PasswordScreen screen;

	WrongPasswordDialogListener(PasswordScreen passwordScreen) {
		this.screen = passwordScreen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// cancel() rather than dismiss(), so any cancel listener set on the dialog also fires.
		dialog.cancel();
	}
}
