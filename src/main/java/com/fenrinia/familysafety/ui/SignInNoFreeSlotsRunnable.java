package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;

import com.fenrinia.familyGlobal.R;

/**
 * Signals no free slots exist.
 */
final class SignInNoFreeSlotsRunnable implements Runnable {

	SignInNoFreeSlotsRunnable(SignInScreen signInScreen) {
		this.screen = signInScreen;
	}

	final SignInScreen screen;

	@Override
	public final void run() {
		// The dialog may be null or already dismissed, so both are checked before dismissing.
		if (this.screen.progressDialog != null && this.screen.progressDialog.isShowing()) {
			this.screen.progressDialog.dismiss();
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this.screen.context);
		builder.setTitle(R.string.no_free_slots_title);
		builder.setMessage(R.string.no_free_slots_msg);
		// OK goes to the payment screen; Cancel only cancels the dialog.
		builder.setPositiveButton(R.string.ok, new NoFreeSlotsPositiveClickListener(this));
		builder.setNegativeButton(R.string.cancel, new NoFreeSlotsCancelClickListener(this));

		// Stored in noFreeSlotsDialog, separate from alertDialog.
		this.screen.noFreeSlotsDialog = builder.create();
		this.screen.noFreeSlotsDialog.show();
	}
}
