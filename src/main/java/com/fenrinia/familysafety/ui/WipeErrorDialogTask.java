/*
 * Runnable that replaces the wipe screen's progress dialog with an OK-only error alert.
 */
package com.fenrinia.familysafety.ui;

import android.app.AlertDialog;

import com.fenrinia.familyGlobal.R;

/**
 * Code 50: the server did not take the wipe.
 */
final class WipeErrorDialogTask implements Runnable {
	final Wipe wipe;

	WipeErrorDialogTask(Wipe wipe) {
		this.wipe = wipe;
	}

	@Override
	public final void run() {
		// The progress dialog field can be null, so it is dismissed only when one exists.
		if (wipe.progressDialog != null) {
			wipe.progressDialog.dismiss();
		}
		// The new alert is stored in the screen's field, replacing any earlier reference held
		// there.
		wipe.alertDialog = new AlertDialog.Builder(wipe).setTitle(R.string.wipe).setMessage(R.string.wipe_error)
				.setPositiveButton(android.R.string.ok, null).create();
		wipe.alertDialog.show();
	}
}
