package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;

import com.fenrinia.familyGlobal.R;

/**
 * Signals no free slots exist.
 */
final class SignUpNoFreeSlotsRunnable implements Runnable {
	
	SignUpNoFreeSlotsRunnable(SignUpScreen signUpScreen) {
		this.screen = signUpScreen;
	};
	
	final SignUpScreen screen;

	@Override
	public final void run() {
		// Progress is hidden before the dialog is shown.
		this.screen.dismissProgress();
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this.screen.context);
		builder.setTitle(R.string.no_free_slots_title);
		builder.setMessage(R.string.no_free_slots_msg);
		// OK goes to the payment screen; Cancel only cancels the dialog.
		builder.setPositiveButton(R.string.ok, new SignUpNoFreeSlotsPositiveClickListener(this));
		builder.setNegativeButton(R.string.cancel, new SignUpNoFreeSlotsCancelClickListener(this));
		
		// Stored in noFreeSlotsDialog, separate from alertDialog.
		this.screen.noFreeSlotsDialog = builder.create();
		this.screen.noFreeSlotsDialog.show();
	}
}
