/*
 * Dialog button listener that ignores both the dialog and the button and runs the static failure
 * action of FortumoButtonView.
 */
package com.fenrinia.familysafety.ui.payment.gwviews;

import android.content.DialogInterface;

final class FailureDialogListener implements DialogInterface.OnClickListener {
	final FortumoButtonView owner;

	FailureDialogListener(final FortumoButtonView owner) {
		this.owner = owner;
	}

	/**
	 * Runs the shared failure action, whichever view opened the dialog.
	 */
	public final void onClick(final DialogInterface dialog, final int which) {
		FortumoButtonView.runFailureAction();
	}
}
