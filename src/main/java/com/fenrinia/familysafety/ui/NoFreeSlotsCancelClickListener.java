package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

/**
 * Listener for clicks on no free slots "Cancel" button.
 */
final class NoFreeSlotsCancelClickListener implements
		DialogInterface.OnClickListener {

	NoFreeSlotsCancelClickListener(
			final SignInNoFreeSlotsRunnable signInNoFreeSlotsRunnable) {
		this.task = signInNoFreeSlotsRunnable;
	}

	final SignInNoFreeSlotsRunnable task;

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Cancelling runs the dialog's cancel listener, if one is set, and then dismisses it.
		dialog.cancel();
	}
}
