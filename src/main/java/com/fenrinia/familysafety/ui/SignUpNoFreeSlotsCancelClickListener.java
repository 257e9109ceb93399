package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

/**
 * Listener for no free slots "Cancel" click.
 */
final class SignUpNoFreeSlotsCancelClickListener implements
		DialogInterface.OnClickListener {

	SignUpNoFreeSlotsCancelClickListener(
			final SignUpNoFreeSlotsRunnable signUpNoFreeSlotsRunnable) {
		this.task = signUpNoFreeSlotsRunnable;
	}

	final SignUpNoFreeSlotsRunnable task;

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Cancelling runs the dialog's cancel listener, if one is set, and then dismisses it.
		dialog.cancel();
	}
}
